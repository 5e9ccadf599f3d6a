/*
 * Binds RegisterNextFragment's fields and click handlers to views in its inflated layout. The
 * constructor looks up each required view by id, stores it in the fragment's field and attaches
 * click listeners that call addPhoto or createAccount. unbind undoes all of this by nulling the
 * fields and removing the listeners, and it may run only once per binding.
 */
package com.qualeno.kalker.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualeno.kalker.R;

public class RegisterNextFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind. Setting it to null is what marks the bindings as cleared.
   */
  private RegisterNextFragment target;

  /**
   * Each clickable view is kept only so that unbind can remove its listener. The fragment field
   * for it is nulled separately.
   */
  private View avatarView;

  private View createAccountView;

  private View addAvatarView;

  @UiThread
  public RegisterNextFragment_ViewBinding(final RegisterNextFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is missing from the layout.
    // The quoted text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.registerNextAvatarIV, "field 'avatarIV' and method 'addPhoto'");
    target.avatarIV = Utils.castView(view, R.id.registerNextAvatarIV, "field 'avatarIV'", ImageView.class);
    avatarView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession. addPhoto is
    // wired both here and to the add-avatar text below, so tapping either one starts it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPhoto();
      }
    });
    target.phoneET = Utils.findRequiredViewAsType(source, R.id.registerNextTelephoneET, "field 'phoneET'", EditText.class);
    target.birthDateET = Utils.findRequiredViewAsType(source, R.id.registerNextBirthdateET, "field 'birthDateET'", EditText.class);
    target.descriptionET = Utils.findRequiredViewAsType(source, R.id.registerNextDescriptionET, "field 'descriptionET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.registerNextCreateAccountButton, "field 'createAccountButton' and method 'createAccount'");
    target.createAccountButton = Utils.castView(view, R.id.registerNextCreateAccountButton, "field 'createAccountButton'", Button.class);
    createAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createAccount();
      }
    });
    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.registerNextAvatarLayout, "field 'avatarLayout'", FrameLayout.class);
    // This view has no field in the fragment. Only its click is bound, so addAvatarView is its
    // only reference here.
    view = Utils.findRequiredView(source, R.id.registerNextAddAvatarTV, "method 'addPhoto'");
    addAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterNextFragment target = this.target;
    // A second call throws. The guard works because target is nulled on the next line, before
    // anything else is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIV = null;
    target.phoneET = null;
    target.birthDateET = null;
    target.descriptionET = null;
    target.createAccountButton = null;
    target.avatarLayout = null;

    // The listeners capture target, so removing them stops the views from keeping the fragment
    // reachable.
    avatarView.setOnClickListener(null);
    avatarView = null;
    createAccountView.setOnClickListener(null);
    createAccountView = null;
    addAvatarView.setOnClickListener(null);
    addAvatarView = null;
  }
}
