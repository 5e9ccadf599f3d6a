/*
 * Lets the user replace their password. The dialog checks the old password against the account's
 * stored user and shows a warning for empty or unchanged input. Only when every check passes does
 * it hand the new password to the listener given to newInstance. Both fields are cleared whenever
 * the dialog is dismissed.
 */
package com.qualeno.kalker.Dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualeno.kalker.Data.User;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.AccountManager;

public class ChangePasswordDialog extends BaseDialog {

    @BindView(R.id.changePasswordOldET) EditText oldPasswordET;
    @BindView(R.id.changePasswordNewET) EditText newPasswordET;
    @BindView(R.id.changePasswordValidMessageTV) TextView warningTV;

    @BindString(R.string.change_password_empty_fields_message_text) String emptyFieldsMessage;
    @BindString(R.string.change_password_incorrect_old_password_message_text) String incorrectOldPasswordMessage;
    @BindString(R.string.change_password_passwords_the_same_message_text) String samePasswordsMessage;

    /**
     * Set only through newInstance and not kept in the fragment arguments.
     */
    private OnPasswordChangeListener passwordChangeListener;

    public static ChangePasswordDialog newInstance(OnPasswordChangeListener listener) {
        ChangePasswordDialog dialog = new ChangePasswordDialog();
        dialog.passwordChangeListener = listener;
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_change_password, container, false);

        hideTitle();
        unbinder = ButterKnife.bind(this, rootView);


        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears both fields on every dismissal, including cancel, so typed passwords don't stay
        // in the views. A dismissal that follows the view's destruction finds them unbound.
        if (oldPasswordET != null) {
            oldPasswordET.setText("");
            newPasswordET.setText("");
        }

        super.onDismiss(dialog);
    }

    @OnClick(R.id.changePasswordCancelButton)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.changePasswordOkButton)
    void changePassword() {
        // The listener gets the new password as typed, and the dialog closes only after the
        // listener has been called.
        if (validate()) {
            if (passwordChangeListener != null) {
                passwordChangeListener.onPasswordChange(newPasswordET.getText().toString());
                dismiss();
            }
        }
    }

    /**
     * The checks run in a fixed order and the first failure sets the warning: empty fields, then a
     * wrong old password, then an unchanged one. With a stored password "abc", old "abd" and new
     * "abd" give the incorrect-old-password message, not the same-passwords one. Old "abc" and new
     * "xyz" pass.
     */
    private boolean validate() {
        boolean valid = false;

        User user = AccountManager.getInstance().getUser();

        String oldPassword = oldPasswordET.getText().toString();
        String newPassword = newPasswordET.getText().toString();

        if (!oldPassword.isEmpty() && !newPassword.isEmpty()) {
            // Compares the typed text with the password held on the current user.
            if (!oldPassword.equals(user.password)) {
                showWarning(incorrectOldPasswordMessage);
            }
            else if (oldPassword.equals(newPassword)) {
                showWarning(samePasswordsMessage);
            }
            else {
                valid = true;
            }
        }
        else {
            showWarning(emptyFieldsMessage);
        }

        return valid;
    }

    private void showWarning(String warningMessage) {
        // Nothing hides the warning again, so a later failure only replaces its text.
        warningTV.setText(warningMessage);
        warningTV.setVisibility(View.VISIBLE);
    }


    public interface OnPasswordChangeListener {
        void onPasswordChange(String password);
    }
}
