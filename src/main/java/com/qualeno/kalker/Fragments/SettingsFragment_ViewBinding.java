/*
 * Wires a SettingsFragment to its inflated layout. The constructor looks up each view by id,
 * stores it in the fragment's fields, attaches click handlers that forward to the fragment's
 * methods, and loads a success message string. It keeps its own references to the five clickable
 * views so that unbind can later detach their listeners. Unbind clears the fragment's fields and
 * may run only once per binding. Both the avatar image and the avatar text view send their clicks
 * to addPhoto.
 */
package com.qualeno.kalker.Fragments;

import android.content.Context;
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

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here marks the binding as already
   * released.
   */
  private SettingsFragment target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; avatarTVView has no
   * matching field on the fragment.
   */
  private View avatarIVView;

  private View tokenButtonView;

  private View logoutButtonView;

  private View saveButtonView;

  private View avatarTVView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // The required lookup throws with this description if the id is absent from the layout, so a
    // layout without settingsAvatarIV fails here at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.settingsAvatarIV, "field 'avatarIV' and method 'addPhoto'");
    // Casting checks that the found view really is an ImageView before it is assigned to the
    // fragment field.
    target.avatarIV = Utils.castView(view, R.id.settingsAvatarIV, "field 'avatarIV'", ImageView.class);
    avatarIVView = view;
    // The debouncing listener suppresses rapid repeat clicks, so one quick double tap does not
    // call addPhoto twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPhoto();
      }
    });
    // Views with no click handler are found and cast in one call and are not kept by this binding.
    target.nameET = Utils.findRequiredViewAsType(source, R.id.settingsNameET, "field 'nameET'", EditText.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.settingsEmailET, "field 'emailET'", EditText.class);
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.settingsPasswordET, "field 'passwordET'", EditText.class);
    target.phoneET = Utils.findRequiredViewAsType(source, R.id.settingsPhoneET, "field 'phoneET'", EditText.class);
    target.birthDateET = Utils.findRequiredViewAsType(source, R.id.settingsBirthdateET, "field 'birthDateET'", EditText.class);
    target.descriptionET = Utils.findRequiredViewAsType(source, R.id.settingsDescriptionET, "field 'descriptionET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.settingsTokenButton, "field 'tokenButton' and method 'showQRToken'");
    target.tokenButton = Utils.castView(view, R.id.settingsTokenButton, "field 'tokenButton'", Button.class);
    tokenButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showQRToken();
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsLogoutButton, "field 'logoutButton' and method 'logout'");
    target.logoutButton = Utils.castView(view, R.id.settingsLogoutButton, "field 'logoutButton'", Button.class);
    logoutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsSaveButton, "field 'saveButton' and method 'saveChanges'");
    target.saveButton = Utils.castView(view, R.id.settingsSaveButton, "field 'saveButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveChanges();
      }
    });
    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.settingsAvatarLayout, "field 'avatarLayout'", FrameLayout.class);
    // Only a method is bound to this view, so no fragment field receives it and it is kept solely
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.settingsAvatarTV, "method 'addPhoto'");
    avatarTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPhoto();
      }
    });

    // The message is resolved once from the layout's context; unbind leaves it in place because it
    // is a plain string, not a view.
    Context context = source.getContext();
    target.editSuccessMessage = context.getResources().getString(R.string.settings_profile_edit_success);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind call throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIV = null;
    target.nameET = null;
    target.emailET = null;
    target.passwordET = null;
    target.phoneET = null;
    target.birthDateET = null;
    target.descriptionET = null;
    target.tokenButton = null;
    target.logoutButton = null;
    target.saveButton = null;
    target.avatarLayout = null;

    // Listeners are detached because each anonymous listener holds the fragment, and views that
    // outlive this binding would otherwise keep it reachable.
    avatarIVView.setOnClickListener(null);
    avatarIVView = null;
    tokenButtonView.setOnClickListener(null);
    tokenButtonView = null;
    logoutButtonView.setOnClickListener(null);
    logoutButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    avatarTVView.setOnClickListener(null);
    avatarTVView = null;
  }
}
