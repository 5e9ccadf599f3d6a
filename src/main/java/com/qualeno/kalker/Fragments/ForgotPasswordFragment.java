/*
 * Takes an email address and passes it to DatabaseAPI.forgotPassword. The server's message is then
 * shown in a dialog with a single OK button. An empty field is caught locally: a fixed message is
 * shown and no request is sent.
 */
package com.qualeno.kalker.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.DatabaseAPI.ServerResponse;
import com.qualeno.kalker.DatabaseAPI.ServerResponseListener;
import com.qualeno.kalker.Dialogs.MessageDialog;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.ResourceProvider;

/**
 * Fragment for forgot password.
 */
public class ForgotPasswordFragment extends BaseFragment
    implements ServerResponseListener<Void> {

  @BindView(R.id.forgotPasswordEmailET)
  EditText emailET;

  /**
   * Filled once when the view is bound, from the change-password empty-fields text.
   */
  @BindString(R.string.change_password_empty_fields_message_text)
  String emptyEmailMessage;

  public static ForgotPasswordFragment newInstance() {

    ForgotPasswordFragment fragment = new ForgotPasswordFragment();
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);

    unbinder = ButterKnife.bind(this, rootView);

    loadToolbar();

    return rootView;
  }

  @OnClick(R.id.forgotPasswordButton)
  void forgotPassword() {
    // Only a truly empty string is blocked; text made only of spaces is still sent.
    if(emailET.getText().toString().isEmpty()){
      new MessageDialog.Builder()
              .setMessage(emptyEmailMessage)
              .showCancelButton(false)
              .build()
              .show();
    } else {
      String email = emailET.getText().toString();

      DatabaseAPI.getInstance().forgotPassword(email, this);
    }
  }

  @Override
  public void onServerResponse(ServerResponse<Void> response) {
    // Shows response.message, because the response carries no data (its type is Void).
    new MessageDialog.Builder()
            .setMessage(response.message)
            .showCancelButton(false)
            .build()
            .show();
  }

  private void loadToolbar() {
    String title = ResourceProvider.getInstance().getString(R.string.forgot_password_title);
    fragmentController.loadToolbarBasicFragment(title);
  }
}
