/*
 * Profile editing screen for the current user. onCreateView fills the form from the user, hides
 * patient-only fields for caregivers, and attaches the password changer, date picker, description
 * editor and FormValidator. Saving validates the form, shows the progress dialog and sends a
 * Person built from the fields, plus an optional new password. onServerResponse stores the edited
 * user when the message equals the success string, then uploadAvatar uploads any picked photo
 * before dismissing the progress dialog and showing the message. Confirming that message calls
 * onClick, which goes back. A photo is picked through ImageSelector, arrives in onActivityResult
 * and is kept in photoUri until it is uploaded.
 */
package com.qualeno.kalker.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qualeno.kalker.Data.Person;
import com.qualeno.kalker.Data.User;
import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.DatabaseAPI.ServerResponse;
import com.qualeno.kalker.DatabaseAPI.ServerResponseListener;
import com.qualeno.kalker.Dialogs.MessageDialog;
import com.qualeno.kalker.Dialogs.ProgressBarDialog;
import com.qualeno.kalker.Dialogs.QRCodeDialog;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.AccountManager;
import com.qualeno.kalker.Utils.AnimationController;
import com.qualeno.kalker.Utils.AnimationEndListener;
import com.qualeno.kalker.Utils.FormValidator;
import com.qualeno.kalker.Utils.ImageSelector;
import com.qualeno.kalker.Utils.ResourceProvider;
import com.qualeno.kalker.Utils.UIUtils;

import java.io.File;

public class SettingsFragment extends BaseFragment implements ServerResponseListener<User>, View.OnClickListener {
  @BindView(R.id.settingsAvatarIV)
  ImageView avatarIV;
  @BindView(R.id.settingsNameET)
  EditText nameET;
  @BindView(R.id.settingsEmailET)
  EditText emailET;
  @BindView(R.id.settingsPhoneET)
  EditText phoneET;
  @BindView(R.id.settingsBirthdateET)
  EditText birthDateET;
  @BindView(R.id.settingsDescriptionET)
  EditText descriptionET;
  @BindView(R.id.settingsPasswordET)
  EditText passwordET;
  @BindView(R.id.settingsLogoutButton)
  Button logoutButton;
  @BindView(R.id.settingsTokenButton)
  Button tokenButton;
  @BindView(R.id.settingsSaveButton)
  Button saveButton;
  @BindView(R.id.settingsAvatarLayout)
  FrameLayout avatarLayout;

  @BindString(R.string.settings_profile_edit_success)
  String editSuccessMessage;

  /**
   * Read once when the fragment object is created and never reassigned. AccountManager must hold a
   * user by then.
   */
  private User user = AccountManager.getInstance().getUser();
  private UIUtils uiUtils = new UIUtils();
  /**
   * Handed to applyPasswordChanger, and saveChanges reads the new password from here rather than
   * from passwordET's text. When it is empty, null is sent.
   */
  private StringBuilder passwordStringBuilder = new StringBuilder();
  private FormValidator validator = new FormValidator();
  /**
   * Holds a picked photo that has not been uploaded yet. It is cleared as soon as the upload
   * request is sent.
   */
  private Uri photoUri;
  private ImageSelector imageSelector;
  private Animation clickAnim;
  private AnimationController animController = new AnimationController();

  public static SettingsFragment newInstance() {
    return new SettingsFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

    unbinder = ButterKnife.bind(this, rootView);

    insertUserData();
    applyViewUtils();

    loadToolbar();
    // Keeps the soft keyboard hidden when the window gets focus, so it does not open over the
    // form.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    clickAnim = AnimationUtils.loadAnimation(getContext(), R.anim.click);
    return rootView;
  }

  private void insertUserData() {
    nameET.setText(user.getName());
    emailET.setText(user.getEmail());
    phoneET.setText(user.getPhone());
    // For caregivers the birth date, description and token button are hidden and left empty.
    // applyViewUtils then adds only name, email and phone to the validator.
    if (user.getType() == Person.Type.Caregiver) {
      birthDateET.setVisibility(View.GONE);
      descriptionET.setVisibility(View.GONE);
      tokenButton.setVisibility(View.GONE);
    } else {
      birthDateET.setText(user.getBirthDate());
      descriptionET.setText(user.getDescription());
    }
  }

  private void applyViewUtils() {
    UIUtils.loadUserAvatar(avatarIV);
    // Because the helpers hold these views, onDestroyView must undo this with uiUtils.unapply and
    // validator.clearViews.
    uiUtils.applyPasswordChanger(passwordET, passwordStringBuilder);
    // Email is added with its own rule, and name and phone with the plain rule. Patients also get
    // the birth date and description checked.
    validator.addView(nameET);
    validator.addEmailView(emailET);
    validator.addView(phoneET);
    if (user.getType() == Person.Type.Patient) {
      uiUtils.applyDatePicker(birthDateET, getContext());
      uiUtils.applyDescriptionEditor(descriptionET);
      validator.addView(birthDateET);
      validator.addView(descriptionET);
    }
  }

  @Override
  public void onDestroyView() {
    // Detaches the helpers from views that are about to go. imageSelector is dropped as well and
    // is rebuilt when it is next needed.
    uiUtils.unapply();
    validator.clearViews();
    super.onDestroyView();
    imageSelector = null;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The selector may be rebuilt here after the view was recreated. A null URI, meaning no photo
    // was picked, leaves both the previous choice and the avatar unchanged.
    Uri photoUri = getImageSelector().getPhotoUri(requestCode, resultCode, data);
    if (photoUri != null) {
      // This only previews the photo as a circle-cropped image. Nothing is uploaded until save
      // succeeds.
      Glide.with(this).load(photoUri).apply(RequestOptions.circleCropTransform()).into(avatarIV);
      this.photoUri = photoUri;
    }
  }

  /**
   * Created on first use, with this fragment, so it can start the picker. It goes with the view
   * while the picked photo stays, so it is built again when needed.
   */
  private ImageSelector getImageSelector() {
    if (imageSelector == null) {
      imageSelector = new ImageSelector(this, getActivity().getContentResolver());
    }
    return imageSelector;
  }

  /**
   * Both the avatar image and its label open the picker, after the whole avatar layout plays the
   * click animation.
   */
  @OnClick({R.id.settingsAvatarIV, R.id.settingsAvatarTV})
  void addPhoto() {
    animController.setListener(new AnimationEndListener() {
      @Override
      public void onAnimationEnd() {
        getImageSelector().selectPhoto();
      }
    });
    animController.startAnimation(avatarLayout, clickAnim);
  }

  @OnClick(R.id.settingsLogoutButton)
  void logout() {
    animController.setListener(new AnimationEndListener() {
      @Override
      public void onAnimationEnd() {
        AccountManager.getInstance().logoutUser();
      }
    });
    animController.startAnimation(logoutButton, clickAnim);
  }

  @OnClick(R.id.settingsSaveButton)
  void saveChanges() {
    animController.setListener(new AnimationEndListener() {
      @Override
      public void onAnimationEnd() {
        // Validation runs after the animation. On failure a message is shown, and no progress
        // dialog or request follows.
        if (validateData()) {
          ProgressBarDialog.getInstance().show();
          // A new Person carries the edited fields. Type, avatar, connection code and active
          // caregiver are copied from the current user so they are kept.
          Person person = new Person();
          person.name = nameET.getText().toString();
          person.email = emailET.getText().toString();
          person.phone = phoneET.getText().toString();
          // Only patients send birth date and description. For other types those Person fields
          // stay unset.
          if (user.getType() == Person.Type.Patient) {
            person.birth = birthDateET.getText().toString();
            person.description = descriptionET.getText().toString();
          }
          person.type = user.getType();
          person.avatar = user.getAvatar();
          person.tokenConnection = user.getConnectionToken();
          person.activeCaregiver = user.getActiveCaregiver();
          // An empty password field leaves the password unchanged
          String password = null;
          if (!passwordStringBuilder.toString().isEmpty()) {
            password = passwordStringBuilder.toString();
          }
          // The reply arrives in onServerResponse below, because this fragment is the listener.
          DatabaseAPI.getInstance().editUserData(person, password, SettingsFragment.this);
        }
      }
    });
    animController.startAnimation(saveButton, clickAnim);
  }

  @OnClick(R.id.settingsTokenButton)
  void showQRToken() {
    animController.setListener(new AnimationEndListener() {
      @Override
      public void onAnimationEnd() {
        // Shows the user's connection token as a QR code. The button is hidden for caregivers.
        QRCodeDialog.newInstance(user.getConnectionToken()).show();
      }
    });
    animController.startAnimation(tokenButton, clickAnim);
  }

  private boolean validateData() {
    FormValidator.ValidationResult validationResult = validator.validate();
    // Only status OK passes. Any other status shows its message, and saving stops.
    if (validationResult.getStatus() == FormValidator.ValidationStatus.OK) {
      return true;
    }
    showValidationMessage(validationResult.getMessage());
    return false;
  }

  private void showValidationMessage(String message) {
    new MessageDialog.Builder()
        .setMessage(message)
        .showCancelButton(false)
        .build().show();
  }

  private void uploadAvatar(final String message) {
    // With no new photo, the progress dialog closes and the edit result message is shown at once.
    if (photoUri == null) {
      ProgressBarDialog.getInstance().dismiss();
      showQueryMessage(message);
    } else {
      File avatarFile = getImageSelector().createAvatarFile(photoUri, "avatar");
      ServerResponseListener<String> avatarResponse = new ServerResponseListener<String>() {
        @Override
        public void onServerResponse(ServerResponse<String> response) {
          String avatar = response.responseData;
          // The new avatar is stored only when the upload reply is OK. In both cases the message
          // shown afterwards is the earlier edit message, not the upload result.
          if (response.message.equals(ServerResponse.OK_MESSAGE)) {
            AccountManager.getInstance().editUserAvatar(avatar);
          }
          ProgressBarDialog.getInstance().dismiss();
          showQueryMessage(message);
        }
      };
      DatabaseAPI.getInstance().uploadAvatar(avatarFile, avatarResponse);
      // Cleared right after the request is sent, not when the reply arrives, so a later save does
      // not upload the same photo again.
      photoUri = null;
    }
  }

  private void showQueryMessage(String message) {
    new MessageDialog.Builder()
        .setMessage(message)
        .showCancelButton(false)
        .setOkClickListener(this)
        .build().show();
  }

  @Override
  public void onServerResponse(ServerResponse<User> response) {
    String message = response.message;
    User editedUser = response.responseData;
    // The reply is compared with the bound success string, not with OK_MESSAGE. The edited user is
    // stored only on that match, while uploadAvatar runs for every reply.
    if (message.equals(editSuccessMessage)) {
      AccountManager.getInstance().editUserData(editedUser);
    }
    uploadAvatar(message);
  }

  @Override
  public void onClick(View view) {
    // This runs only from the OK button of the result dialog and returns to the previous screen.
    getActivity().onBackPressed();
  }

  private void loadToolbar() {
    String title = ResourceProvider.getInstance().getString(R.string.settings_title);
    fragmentController.loadToolbarBasicFragment(title);
  }
}
