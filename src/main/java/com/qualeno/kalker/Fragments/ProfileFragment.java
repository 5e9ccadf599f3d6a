/*
 * Shows one patient's profile (name, age, avatar, description) and offers three actions on it:
 * disconnecting the patient from the signed-in caregiver, opening the patient's history and
 * viewing a personal note. The patient and the listener come only from newInstance, and the views
 * are filled in onCreateView once binding has run. Each button first plays a shared click
 * animation through one AnimationController and acts only when that animation ends, so the
 * controller's listener is replaced on every press. The note is fetched from the server while none
 * is cached, then reused.
 */
package com.qualeno.kalker.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualeno.kalker.Adapters.PatientListener;
import com.qualeno.kalker.Data.NoteData;
import com.qualeno.kalker.Data.Person;
import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.DatabaseAPI.ServerResponse;
import com.qualeno.kalker.DatabaseAPI.ServerResponseListener;
import com.qualeno.kalker.Dialogs.MessageDialog;
import com.qualeno.kalker.Dialogs.NoteDialog;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.AccountManager;
import com.qualeno.kalker.Utils.AnimationController;
import com.qualeno.kalker.Utils.AnimationEndListener;
import com.qualeno.kalker.Utils.ResourceProvider;
import com.qualeno.kalker.Utils.Time.DateCalculator;
import com.qualeno.kalker.Utils.UIUtils;

public class ProfileFragment extends BaseFragment {

    @BindView(R.id.profileNameTV)
    TextView nameTV;

    @BindView(R.id.profileAgeTV)
    TextView ageTV;

    @BindView(R.id.profileAvatarIV)
    ImageView avatarIV;

    @BindView(R.id.profileDescriptionTV)
    TextView descriptionTV;

    @BindView(R.id.profileDisconnectButton)
    Button disconnectButton;

    @BindView(R.id.profileHistoryButton)
    Button historyButton;

    @BindView(R.id.profileNoteButton)
    Button noteButton;

    /**
     * Set only by newInstance; applyPatientData and every action dereference it, so it must be
     * non-null before the view is created.
     */
    private Person patient;
    /**
     * Cache of the personal note; null until a server response supplies one, and showNote fetches
     * again for as long as it stays null.
     */
    private NoteData note;
    private PatientListener patientListener;
    private Animation clickAnim;
    /**
     * Shared by all three buttons; each handler installs its own end listener just before starting
     * the animation, so the last press decides what runs.
     */
    private AnimationController animController = new AnimationController();

    public static ProfileFragment newInstance(Person patientData, PatientListener listener) {
        ProfileFragment fragment = new ProfileFragment();
        fragment.patient = patientData;
        fragment.patientListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding must come before applyPatientData, which writes to the bound text and image
        // views.
        unbinder = ButterKnife.bind(this, rootView);

        applyPatientData();
        loadToolbar();
        // Loaded here because the click handlers use it, and they can only fire once the view
        // exists.
        clickAnim = AnimationUtils.loadAnimation(getContext(), R.anim.click);
        return rootView;
    }

    private void applyPatientData() {
        nameTV.setText(patient.name);

        // The age is derived from the stored birth value and passed to the profile_age_hint format
        // string as its integer argument.
        int age = DateCalculator.getAge(patient.birth);
        String ageText = ResourceProvider.getInstance().getString(R.string.profile_age_hint, age);
        ageTV.setText(ageText);

        UIUtils.loadPersonAvatar(avatarIV, patient.avatar, Person.Type.Patient);
        descriptionTV.setText(patient.description);
    }

    private void loadNote() {
        // On response the note is cached first, so the next press of the note button skips the
        // request, and then shown.
        ServerResponseListener<NoteData> listener = new ServerResponseListener<NoteData>() {
            @Override
            public void onServerResponse(ServerResponse<NoteData> response) {
                note = response.responseData;
                NoteDialog.newInstance(note).show();
            }
        };
        DatabaseAPI.getInstance().getPersonalNote(patient.id, listener);
    }

    @OnClick(R.id.profileDisconnectButton)
    void disconnectAccount() {
        // Read when the button is pressed, before confirmation, and used later if the user
        // confirms.
        final int caregiverId = AccountManager.getInstance().getUser().getId();
        // Runs for whatever response arrives: it removes the patient through the listener, then
        // leaves this screen through the activity's back handling.
        final ServerResponseListener<Void> serverResponseListener = new ServerResponseListener<Void>() {
            @Override
            public void onServerResponse(ServerResponse<Void> response) {
                patientListener.disconnectPatient(patient.id);
                getActivity().onBackPressed();
            }
        };
        // The server call is made only from the dialog's OK button, so cancelling the dialog
        // leaves the accounts connected.
        final View.OnClickListener disconnectListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatabaseAPI.getInstance().disconnectAccounts(caregiverId, patient.id, serverResponseListener);
            }
        };

        animController.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                new MessageDialog.Builder()
                        .setMessage(getString(R.string.profile_disconnect_message, patient.name))
                        .setOkClickListener(disconnectListener)
                        .setOkButtonText(getString(R.string.profile_disconnect_button_text))
                        .showCancelButton(true)
                        .build().show();
            }
        });
        animController.startAnimation(disconnectButton, clickAnim);
    }

    @OnClick(R.id.profileHistoryButton)
    void openPatientHistory() {
        animController.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                fragmentController.loadHistoryFragment(patient.id);
            }
        });
        animController.startAnimation(historyButton, clickAnim);
    }

    @OnClick(R.id.profileNoteButton)
    void showNote() {
        animController.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // A first press with no cached note goes to the server; later presses open the
                // dialog straight from the cache.
                if (note == null)
                    loadNote();
                else
                    NoteDialog.newInstance(note).show();
            }
        });
        animController.startAnimation(noteButton, clickAnim);
    }

    private void loadToolbar() {
        String title = ResourceProvider.getInstance().getString(R.string.profile_title);
        fragmentController.loadToolbarDefaultFragment(title);
    }
}
