/*
 * Binds ReloginFragment's seven view fields and its four click handlers to views in its inflated
 * layout. The constructor looks up each required view by id and casts it to the declared widget
 * type. It attaches debouncing listeners that call login, register, forgotPassword or
 * changeAccount on the fragment. unbind nulls every field and removes every listener, and it may
 * run only once.
 */
package com.qualeno.kalker.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualeno.kalker.R;

public class ReloginFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind. When it is null, the bindings have already been cleared.
   */
  private ReloginFragment target;

  /**
   * This and the next three views are kept only so that unbind can detach their listeners.
   */
  private View loginView;

  private View registerView;

  private View forgotPasswordView;

  private View changeAccountView;

  @UiThread
  public ReloginFragment_ViewBinding(final ReloginFragment target, View source) {
    this.target = target;

    View view;
    // The avatar, email and password views get fields but no click handler. Missing ids or wrong
    // widget types throw, and the quoted text names the field in that error.
    target.avatarIV = Utils.findRequiredViewAsType(source, R.id.reloginAvatarIV, "field 'avatarIV'", ImageView.class);
    target.emailTV = Utils.findRequiredViewAsType(source, R.id.reloginEmailTV, "field 'emailTV'", TextView.class);
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.reloginPasswordET, "field 'passwordET'", EditText.class);
    // The button is looked up once and used both for the reloginButton field and for the login
    // click handler.
    view = Utils.findRequiredView(source, R.id.reloginButton, "field 'reloginButton' and method 'login'");
    target.reloginButton = Utils.castView(view, R.id.reloginButton, "field 'reloginButton'", Button.class);
    loginView = view;
    // The debouncing listener ignores taps that come too quickly after one another, so login is
    // not started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.reloginRegisterTV, "field 'registerTV' and method 'register'");
    target.registerTV = Utils.castView(view, R.id.reloginRegisterTV, "field 'registerTV'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.reloginForgotPasswordTV, "field 'forgotPasswordTV' and method 'forgotPassword'");
    target.forgotPasswordTV = Utils.castView(view, R.id.reloginForgotPasswordTV, "field 'forgotPasswordTV'", TextView.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.reloginOtherAccountTV, "field 'otherAccountTV' and method 'changeAccount'");
    target.otherAccountTV = Utils.castView(view, R.id.reloginOtherAccountTV, "field 'otherAccountTV'", TextView.class);
    changeAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAccount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReloginFragment target = this.target;
    // Calling unbind again throws. target is nulled first, before the fields and listeners are
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIV = null;
    target.emailTV = null;
    target.passwordET = null;
    target.reloginButton = null;
    target.registerTV = null;
    target.forgotPasswordTV = null;
    target.otherAccountTV = null;

    // The anonymous listeners capture target, so clearing them stops these views from keeping the
    // fragment reachable.
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    changeAccountView.setOnClickListener(null);
    changeAccountView = null;
  }
}
