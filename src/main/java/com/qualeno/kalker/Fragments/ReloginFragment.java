/*
 * Sign-in screen for the account already stored in AccountManager. It shows that account's email
 * and avatar and asks only for the password. Each of the four tappable views plays a click
 * animation through the shared AnimationController, and its action runs only when that animation
 * ends: sending the login request, opening registration, opening password recovery, or switching
 * user. The fragment is the listener for the login request, so onServerResponse either stores the
 * account and opens the first screen or shows the server's message.
 */
package com.qualeno.kalker.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.DatabaseAPI.ServerResponse;
import com.qualeno.kalker.DatabaseAPI.ServerResponseListener;
import com.qualeno.kalker.Dialogs.MessageDialog;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.AccountManager;
import com.qualeno.kalker.Utils.AnimationController;
import com.qualeno.kalker.Utils.AnimationEndListener;
import com.qualeno.kalker.Utils.ResourceProvider;
import com.qualeno.kalker.Utils.UIUtils;

public class ReloginFragment extends BaseFragment implements ServerResponseListener<JsonElement> {
  @BindView(R.id.reloginAvatarIV)
  ImageView avatarIV;
  @BindView(R.id.reloginEmailTV)
  TextView emailTV;
  @BindView(R.id.reloginPasswordET)
  EditText passwordET;
  @BindView(R.id.reloginButton)
  Button reloginButton;
  @BindView(R.id.reloginRegisterTV)
  TextView registerTV;
  @BindView(R.id.reloginForgotPasswordTV)
  TextView forgotPasswordTV;
  @BindView(R.id.reloginOtherAccountTV)
  TextView otherAccountTV;

  /**
   * The password sent with the last login request; it is stored with the account on success.
   */
  private String password;
  /**
   * Used for the relogin button, while clickTextAnim is used for the three text links. Both are
   * loaded in onCreateView, before any click can happen.
   */
  private Animation clickAnim;
  private Animation clickTextAnim;
  /**
   * One controller is shared by all four handlers. Each handler sets its listener immediately
   * before starting its animation.
   */
  private AnimationController animController = new AnimationController();

  public static ReloginFragment newInstance() {
    return new ReloginFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_relogin, container, false);
    // AccountManager must already hold a user here, or getEmail fails on null. This read does not
    // touch any view, so it can come before binding.
    String email = AccountManager.getInstance().getUser().getEmail();

    // Binding must come before the next lines, because emailTV and avatarIV are null until bound.
    // The Unbinder goes into the inherited unbinder field.
    unbinder = ButterKnife.bind(this, rootView);

    emailTV.setText(email);
    UIUtils.loadUserAvatar(avatarIV);

    loadToolbar();
    loadAnimations();

    return rootView;
  }

  @OnClick(R.id.reloginButton)
  void login() {
    // The email is read back from the label showing the stored account, not typed by the user.
    String email = emailTV.getText().toString();
    // Kept in the field so that onServerResponse can hand the same password to
    // AccountManager.loginUser.
    password = passwordET.getText().toString();

    // The request is sent only after the button animation ends. The anonymous listener captures
    // the effectively final local email.
    animController.setListener(new AnimationEndListener() {
      @Override
      public void onAnimationEnd() {
        DatabaseAPI.getInstance().loginUser(email, password, ReloginFragment.this);
      }
    });
    animController.startAnimation(reloginButton, clickAnim);
  }

  @OnClick(R.id.reloginRegisterTV)
  void register() {
    animController.setListener(new AnimationEndListener() {
      @Override
      public void onAnimationEnd() {
        fragmentController.loadRegisterFragment();
      }
    });
    animController.startAnimation(registerTV, clickTextAnim);
  }

  @OnClick(R.id.reloginForgotPasswordTV)
  void forgotPassword() {
    animController.setListener(new AnimationEndListener() {
      @Override
      public void onAnimationEnd() {
        fragmentController.loadForgotPasswordFragment();
      }
    });
    animController.startAnimation(forgotPasswordTV, clickTextAnim);
  }

  @OnClick(R.id.reloginOtherAccountTV)
  void changeAccount() {
    animController.setListener(new AnimationEndListener() {
      @Override
      public void onAnimationEnd() {
        // No navigation happens here. Switching the user is left entirely to AccountManager.
        AccountManager.getInstance().changeUser();
      }
    });
    animController.startAnimation(otherAccountTV, clickTextAnim);
  }

  @Override
  public void onServerResponse(ServerResponse<JsonElement> response) {
    // The password that was sent is stored with the returned data.
    // Any message other than OK_MESSAGE is shown as it is, in a dialog with only an OK button.
    if (response.message.equals(ServerResponse.OK_MESSAGE)) {
      AccountManager.getInstance().loginUser(response.responseData, password);
      // This runs only after the account has been stored on the line above.
      fragmentController.loadFirstFragment();
    } else {
      new MessageDialog.Builder().setMessage(response.message).showCancelButton(false).build().show();
    }
  }

  private void loadToolbar() {
    String title = ResourceProvider.getInstance().getString(R.string.login_title);
    fragmentController.loadToolbarBasicFragment(title);
  }

  private void loadAnimations() {
    // getContext needs the fragment to be attached, which holds during onCreateView, where this is
    // called.
    Context context = getContext();
    clickAnim = AnimationUtils.loadAnimation(context, R.anim.click);
    clickTextAnim = AnimationUtils.loadAnimation(context, R.anim.click_text);
  }
}
