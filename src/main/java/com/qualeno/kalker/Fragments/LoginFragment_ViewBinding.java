/*
 * Connects LoginFragment to its inflated layout: the constructor fills five view fields and gives
 * three of them click listeners that call the fragment's methods, and unbind undoes both. The
 * clicked views are also kept here, so their listeners can still be removed after the fragment's
 * fields have been nulled.
 */
package com.qualeno.kalker.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualeno.kalker.R;

/**
 * Binds LoginFragment's two fields and wires the login button and both text links to login,
 * register and forgotPassword.
 */
public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Kept only so unbind can remove the listener; the fragment's own field is already null by then.
   */
  private View loginView;

  private View registerView;

  private View forgotPasswordView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.emailET = Utils.findRequiredViewAsType(source, R.id.loginEmailET, "field 'emailET'", EditText.class);
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.loginPasswordET, "field 'passwordET'", EditText.class);
    // One findRequiredView followed by castView fills both the field and the listener from a
    // single lookup; the description string goes into the exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'login'");
    target.loginButton = Utils.castView(view, R.id.loginButton, "field 'loginButton'", Button.class);
    loginView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls login once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginRegisterTV, "field 'registerTV' and method 'register'");
    target.registerTV = Utils.castView(view, R.id.loginRegisterTV, "field 'registerTV'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginForgotPasswordTV, "field 'forgotPasswordTV' and method 'forgotPassword'");
    target.forgotPasswordTV = Utils.castView(view, R.id.loginForgotPasswordTV, "field 'forgotPasswordTV'", TextView.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailET = null;
    target.passwordET = null;
    target.loginButton = null;
    target.registerTV = null;
    target.forgotPasswordTV = null;

    // Removing the listeners stops a late click from calling into a fragment whose view fields are
    // now null.
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
  }
}
