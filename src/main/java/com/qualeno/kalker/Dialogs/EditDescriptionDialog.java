/*
 * Edits the text of a TextView owned by the caller. When the dialog opens it copies that text into
 * its own field. OK writes the field back into the same TextView, and cancel leaves it untouched.
 */
package com.qualeno.kalker.Dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualeno.kalker.R;

public class EditDescriptionDialog extends BaseDialog {

    @BindView(R.id.editDescriptionET) TextView descriptionET;

    /**
     * The caller's view, passed to newInstance; it must be set before onCreateView reads it.
     */
    private TextView target;


    public static EditDescriptionDialog newInstance(TextView target) {
        EditDescriptionDialog dialog = new EditDescriptionDialog();
        dialog.target = target;
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_edit_description, container, false);

        hideTitle();
        unbinder = ButterKnife.bind(this, rootView);
        String targetText = target.getText().toString();

        // An empty description leaves the field as the layout defines it.
        if (!targetText.isEmpty()) {
            descriptionET.setText(targetText);
        }

        return rootView;
    }


    @OnClick(R.id.editDescriptionCancelButton)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.editDescriptionOkButton)
    void editDescription() {
        // Copies plain text, so any styling the field held is not carried over.
        target.setText(descriptionET.getText().toString());
        dismiss();
    }
}
