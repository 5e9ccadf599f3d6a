/*
 * Binds PatientsFragment's spinner, list, empty text and add button from the inflated layout, and
 * routes debounced clicks on the button to addPatient. unbind nulls those fields, removes the
 * button's click listener and refuses a second call.
 */
package com.qualeno.kalker.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualeno.kalker.R;

public class PatientsFragment_ViewBinding implements Unbinder {
  private PatientsFragment target;

  /**
   * Keeps the add button so unbind can remove its listener after the fragment's field is nulled.
   */
  private View view2131165360;

  @UiThread
  public PatientsFragment_ViewBinding(final PatientsFragment target, View source) {
    this.target = target;

    View view;
    target.loadingPB = Utils.findRequiredViewAsType(source, R.id.patientsLoadingPB, "field 'loadingPB'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.patientsListRV, "field 'recyclerView'", RecyclerView.class);
    target.emptyTV = Utils.findRequiredViewAsType(source, R.id.patientsEmptyTV, "field 'emptyTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.patientsAddButton, "field 'addButton' and method 'addPatient'");
    target.addButton = Utils.castView(view, R.id.patientsAddButton, "field 'addButton'", Button.class);
    view2131165360 = view;
    // The debouncing listener ignores a second click that comes before it is re-enabled, so a
    // double tap runs addPatient once.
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
    PatientsFragment target = this.target;
    // Clearing target first makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingPB = null;
    target.recyclerView = null;
    target.emptyTV = null;
    target.addButton = null;

    // Removing the listener stops a click on a view still on screen from calling into the unbound
    // fragment.
    view2131165360.setOnClickListener(null);
    view2131165360 = null;
  }
}
