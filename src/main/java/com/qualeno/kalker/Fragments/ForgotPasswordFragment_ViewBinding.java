/*
 * Binds ForgotPasswordFragment's email field and sends clicks on the forgot-password button to
 * forgotPassword. It also fills the message string from the source view's resources. unbind()
 * clears the view field and the click listener; the string field is left as it is.
 */
package com.qualeno.kalker.Fragments;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualeno.kalker.R;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  private View view2131165282;

  @UiThread
  public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.emailET = Utils.findRequiredViewAsType(source, R.id.forgotPasswordEmailET, "field 'emailET'", EditText.class);
    // This button has no field of its own; the view is kept only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.forgotPasswordButton, "method 'forgotPassword'");
    view2131165282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
    // The string comes from the inflated view's context, so it matches that view's resources.
    Context context = source.getContext();
    target.emptyEmailMessage = context.getResources().getString(R.string.change_password_empty_fields_message_text);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // The bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailET = null;

    view2131165282.setOnClickListener(null);
    view2131165282 = null;
  }
}
