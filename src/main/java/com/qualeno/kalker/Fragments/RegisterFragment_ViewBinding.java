/*
 * Fills RegisterFragment's three text-field references from its layout and sends clicks on the
 * patient and caregiver buttons to the fragment's register method, passing the clicked view so the
 * method can tell them apart. unbind clears the fields, detaches both listeners and throws if
 * called a second time.
 */
package com.qualeno.kalker.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualeno.kalker.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  /**
   * The fragment has no fields for these buttons, so these references are the only way unbind can
   * reach them to remove listeners.
   */
  private View registerPatientButtonView;
  private View registerCaregiverButtonView;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    target.nameET = Utils.findRequiredViewAsType(source, R.id.registerNameET, "field 'nameET'", EditText.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.registerEmailET, "field 'emailET'", EditText.class);
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.registerPasswordET, "field 'passwordET'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.registerPatientButton, "method 'register'");
    registerPatientButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passing clickedView lets register compare its id with the patient button id.
        target.register(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerCaregiverButton, "method 'register'");
    registerCaregiverButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.register(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameET = null;
    target.emailET = null;
    target.passwordET = null;

    registerPatientButtonView.setOnClickListener(null);
    registerPatientButtonView = null;
    registerCaregiverButtonView.setOnClickListener(null);
    registerCaregiverButtonView = null;
  }
}
