/*
 * Binds AddPatientFragment's camera surface, code field and add button from the inflated layout,
 * and sends clicks on that button to addPatient. unbind() clears these fields and the click
 * listener again and may be called only once.
 */
package com.qualeno.kalker.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualeno.kalker.R;

public class AddPatientFragment_ViewBinding implements Unbinder {
  private AddPatientFragment target;

  /**
   * Holds the button view so that unbind can remove the click listener it set.
   */
  private View view2131165213;

  @UiThread
  public AddPatientFragment_ViewBinding(final AddPatientFragment target, View source) {
    this.target = target;

    View view;
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.addPatientCameraSV, "field 'cameraView'", SurfaceView.class);
    target.codeET = Utils.findRequiredViewAsType(source, R.id.addPatientCodeET, "field 'codeET'", EditText.class);
    // The button is looked up once and serves both as the field and as the click source; the
    // description names both in any lookup error.
    view = Utils.findRequiredView(source, R.id.addPatientAddButton, "field 'addButton' and method 'addPatient'");
    target.addButton = Utils.castView(view, R.id.addPatientAddButton, "field 'addButton'", Button.class);
    view2131165213 = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPatient();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPatientFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraView = null;
    target.codeET = null;
    target.addButton = null;

    view2131165213.setOnClickListener(null);
    view2131165213 = null;
  }
}
