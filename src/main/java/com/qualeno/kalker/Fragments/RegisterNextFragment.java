/*
 * Second registration step: takes the Person and password from the first step, collects phone, an
 * optional photo and, for patients only, birth date and description, then creates the account. The
 * request goes to the patient or caregiver endpoint, and this fragment receives the answer itself
 * as a ServerResponseListener. On success it logs the user in, uploads the chosen avatar if there
 * is one, and opens the first screen; a progress dialog stays open from the request until either
 * path ends. A photo chosen through ImageSelector comes back via onActivityResult and is kept as a
 * Uri until upload.
 */
package com.qualeno.kalker.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.qualeno.kalker.Data.Person;
import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.DatabaseAPI.ServerResponse;
import com.qualeno.kalker.DatabaseAPI.ServerResponseListener;
import com.qualeno.kalker.Dialogs.MessageDialog;
import com.qualeno.kalker.Dialogs.ProgressBarDialog;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.AccountManager;
import com.qualeno.kalker.Utils.AnimationController;
import com.qualeno.kalker.Utils.AnimationEndListener;
import com.qualeno.kalker.Utils.FormValidator;
import com.qualeno.kalker.Utils.ImageSelector;
import com.qualeno.kalker.Utils.ResourceProvider;
import com.qualeno.kalker.Utils.UIUtils;

import java.io.File;

public class RegisterNextFragment extends BaseFragment implements ServerResponseListener<JsonElement> {

    @BindView(R.id.registerNextBirthdateET)
    EditText birthDateET;

    @BindView(R.id.registerNextDescriptionET)
    EditText descriptionET;

    @BindView(R.id.registerNextTelephoneET)
    EditText phoneET;

    @BindView(R.id.registerNextAvatarIV)
    ImageView avatarIV;

    @BindView(R.id.registerNextAvatarLayout)
    FrameLayout avatarLayout;

    @BindView(R.id.registerNextCreateAccountButton)
    Button createAccountButton;

    /**
     * Set by newInstance with the first step's name and email; this step adds phone, birth and
     * description before sending it.
     */
    private Person person;
    /**
     * Kept after the request so loginUser can be called with it once the server confirms.
     */
    private String password;
    private boolean asPatient;
    private UIUtils uiUtils = new UIUtils();
    private FormValidator validator = new FormValidator();
    private ImageSelector imageSelector;
    /**
     * Last photo picked; while null, uploadAvatar skips the upload and goes straight to the first
     * screen.
     */
    private Uri photoUri;
    private Animation clickAnim;
    private AnimationController animController = new AnimationController();

    public static RegisterNextFragment newInstance(Person person, String password, boolean asPatient) {
        RegisterNextFragment fragment = new RegisterNextFragment();
        fragment.person = person;
        fragment.password = password;
        fragment.asPatient = asPatient;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_next, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        UIUtils.loadDefaultAvatar(avatarIV);
        manageViews();
        loadToolbar();
        clickAnim = AnimationUtils.loadAnimation(getContext(), R.anim.click);
        return rootView;
    }

    private void manageViews() {
        // The phone is required for both account types.
        validator.addView(phoneET);

        if (!asPatient) {
            // INVISIBLE hides the fields but keeps their space in the layout; they are not added
            // to the validator, so a caregiver is never blocked on them.
            birthDateET.setVisibility(View.INVISIBLE);
            descriptionET.setVisibility(View.INVISIBLE);
        } else {
            // The birth date field gets a date picker and the description an editor; uiUtils keeps
            // track of these so unapply can undo them in onDestroyView.
            uiUtils.applyDatePicker(birthDateET, getContext());
            uiUtils.applyDescriptionEditor(descriptionET);

            validator.addView(birthDateET);
            validator.addView(descriptionET);
        }
    }

    @Override
    public void onDestroyView() {
        Log.e("RegisterNextFragment", "onDestroyView");
        uiUtils.unapply();
        validator.clearViews();
        super.onDestroyView();
        // Dropped with the view; a new selector is created when one is next needed.
        imageSelector = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The selector interprets the request and result codes; the avatar is redrawn only when it
        // yields a Uri.
        photoUri = getImageSelector().getPhotoUri(requestCode, resultCode, data);

        // Glide loads the picked photo into the avatar view cropped to a circle.
        if (photoUri != null)
            Glide.with(this).load(photoUri).apply(RequestOptions.circleCropTransform()).into(avatarIV);
    }

    /**
     * The selector goes with the view while the picked photo stays, so it is built again when
     * needed.
     */
    private ImageSelector getImageSelector() {
        if (imageSelector == null)
            imageSelector = new ImageSelector(this, getActivity().getContentResolver());
        return imageSelector;
    }

    @OnClick({R.id.registerNextAvatarIV, R.id.registerNextAvatarLayout})
    void addPhoto() {
        animController.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                getImageSelector().selectPhoto();
            }
        });
        // The animation plays on the surrounding layout whether the image or the layout was
        // tapped.
        animController.startAnimation(avatarLayout, clickAnim);
    }

    @OnClick(R.id.registerNextCreateAccountButton)
    void createAccount() {
        animController.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                FormValidator.ValidationResult result = validator.validate();

                // Only EmptyViews stops the request; every other status goes on to registration.
                if (result.getStatus() == FormValidator.ValidationStatus.EmptyViews) {
                    new MessageDialog.Builder()
                            .setMessage(result.getMessage())
                            .showCancelButton(false).build().show();
                } else {
                    // Wszystko jest ok
                    person.phone = phoneET.getText().toString();
                    // For a caregiver these read the hidden fields, which the validator never
                    // checked.
                    person.birth = birthDateET.getText().toString();
                    person.description = descriptionET.getText().toString();

                    Log.e("register", person.toString());
                    performRegistrationQuery();
                }
            }
        });
        animController.startAnimation(createAccountButton, clickAnim);
    }

    private void performRegistrationQuery() {
        // Shown before the request and dismissed only in onServerResponse on failure or at the end
        // of uploadAvatar.
        ProgressBarDialog.getInstance().show();
        if (asPatient)
            DatabaseAPI.getInstance().registerPatient(person, password, this);
        else
            DatabaseAPI.getInstance().registerCaregiver(person, password, this);
    }

    /**
     * Runs only after a successful registration and login, so the upload happens once the new user
     * is signed in.
     */
    private void uploadAvatar() {
        if (photoUri == null) {
            fragmentController.loadFirstFragment();
            ProgressBarDialog.getInstance().dismiss();
            return;
        }
        File avatarFile = getImageSelector().createAvatarFile(photoUri, "avatar");
        ServerResponseListener<String> avatarResponse = new ServerResponseListener<String>() {
            @Override
            public void onServerResponse(ServerResponse<String> response) {
                // The server's response data is stored as the user's avatar, then navigation and
                // dismissal follow as in the no-photo case.
                AccountManager.getInstance().editUserAvatar(response.responseData);
                fragmentController.loadFirstFragment();
                ProgressBarDialog.getInstance().dismiss();
            }
        };
        DatabaseAPI.getInstance().uploadAvatar(avatarFile, avatarResponse);
    }

    @Override
    public void onServerResponse(ServerResponse<JsonElement> response) {
        // Any message other than OK_MESSAGE is treated as a failure and shown to the user as
        // received.
        if (response.message.equals(ServerResponse.OK_MESSAGE)) {
            // Login uses the response data and the password kept from the first step, and happens
            // before the avatar upload is attempted.
            AccountManager.getInstance().loginUser(response.responseData, password);
            uploadAvatar();
        } else {
            ProgressBarDialog.getInstance().dismiss();
            new MessageDialog.Builder()
                    .setMessage(response.message)
                    .showCancelButton(false).build().show();
        }
    }

    private void loadToolbar() {
        String title = ResourceProvider.getInstance().getString(R.string.register_next_title);
        fragmentController.loadToolbarBasicFragment(title);
    }
}
