/*
 * Edits a personal note, whose text fills the edit field. Pressing save copies the field back into
 * the note object and plays a click animation on the button. When the animation ends, the note is
 * saved through DatabaseAPI and the dialog closes.
 */
package com.qualeno.kalker.Dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualeno.kalker.Data.NoteData;
import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.AnimationController;
import com.qualeno.kalker.Utils.AnimationEndListener;

public class NoteDialog extends BaseDialog {
    private static final String NOTE_KEY = "note";

    @BindView(R.id.noteTextET) EditText noteET;
    @BindView(R.id.noteSaveButton) Button saveButton;

    private NoteData note;
    /**
     * Loaded in onCreateView and reused for every press.
     */
    private Animation clickAnim;
    /**
     * One controller per dialog; each press of save replaces its end listener.
     */
    private AnimationController animController = new AnimationController();


    public static NoteDialog newInstance(NoteData note) {
        NoteDialog dialog = new NoteDialog();
        dialog.note = note;
        // Also kept in the arguments, so a dialog that the system recreates has its note.
        Bundle arguments = new Bundle();
        arguments.putSerializable(NOTE_KEY, note);
        dialog.setArguments(arguments);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_note, container, false);

        hideTitle();
        unbinder = ButterKnife.bind(this, rootView);

        // A recreated dialog has its note only in the arguments.
        if (note == null)
            note = (NoteData) getArguments().getSerializable(NOTE_KEY);
        // The note must come from newInstance, either directly or through the arguments.
        noteET.setText(note.note);

        clickAnim = AnimationUtils.loadAnimation(getContext(), R.anim.click);

        return rootView;
    }

    @OnClick(R.id.noteSaveButton)
    void saveNote() {
        // The note object changes at once, while saving waits for the animation to end.
        note.note = noteET.getText().toString();

        animController.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // Saving and dismissal both wait until the animation ends, so the press is visible
                // before the dialog closes.
                DatabaseAPI.getInstance().savePersonalNote(note);
                dismiss();
            }
        });

        animController.startAnimation(saveButton, clickAnim);
    }
}
