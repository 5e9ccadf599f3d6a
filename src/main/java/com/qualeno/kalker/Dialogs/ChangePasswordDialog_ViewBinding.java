/*
 * Connects a ChangePasswordDialog to its inflated layout. The constructor fills the dialog's two
 * password fields and its warning view, wires the cancel and OK buttons to cancel() and
 * changePassword(), and loads the three warning strings from resources. unbind() reverses the view
 * part by clearing those fields and both click listeners, and it can run only once.
 */
package com.qualeno.kalker.Dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualeno.kalker.R;

public class ChangePasswordDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is how a second unbind() is detected.
   */
  private ChangePasswordDialog target;

  /**
   * The cancel button, kept so unbind() can remove its listener.
   */
  private View view2131165253;

  /**
   * The OK button, kept for the same reason.
   */
  private View view2131165256;

  @UiThread
  public ChangePasswordDialog_ViewBinding(ChangePasswordDialog target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field if the layout lacks the view or the view has another
    // type.
    target.oldPasswordET = Utils.findRequiredViewAsType(source, R.id.changePasswordOldET, "field 'oldPasswordET'", EditText.class);
    target.newPasswordET = Utils.findRequiredViewAsType(source, R.id.changePasswordNewET, "field 'newPasswordET'", EditText.class);
    target.warningTV = Utils.findRequiredViewAsType(source, R.id.changePasswordValidMessageTV, "field 'warningTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.changePasswordCancelButton, "method 'cancel'");
    view2131165253 = view;
    // The debouncing listener ignores further taps while an earlier one is still being handled, so
    // a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.changePasswordOkButton, "method 'changePassword'");
    view2131165256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // The strings are read once here, from the root view's context.
    target.emptyFieldsMessage = res.getString(R.string.change_password_empty_fields_message_text);
    target.incorrectOldPasswordMessage = res.getString(R.string.change_password_incorrect_old_password_message_text);
    target.samePasswordsMessage = res.getString(R.string.change_password_passwords_the_same_message_text);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The string fields stay set; only the view references are dropped.
    target.oldPasswordET = null;
    target.newPasswordET = null;
    target.warningTV = null;

    view2131165253.setOnClickListener(null);
    view2131165253 = null;
    view2131165256.setOnClickListener(null);
    view2131165256 = null;
  }
}
