/*
 * Binds NeedsFragment's views and click handlers and later clears them. The constructor looks up
 * each required view in the inflated layout, casts it into the fragment's field and keeps the
 * three clickable views in its own fields. It wires debounced click listeners to the fragment's
 * click methods and reads the choose-caregiver string from resources. unbind nulls the fragment's
 * view fields, detaches the listeners and throws if called again.
 */
package com.qualeno.kalker.Fragments;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualeno.kalker.R;

public class NeedsFragment_ViewBinding implements Unbinder {
  private NeedsFragment target;

  /**
   * These three fields keep the clickable views so unbind can still remove their listeners after
   * clearing the fragment's fields.
   */
  private View view2131165340;

  private View view2131165344;

  private View view2131165341;

  @UiThread
  public NeedsFragment_ViewBinding(final NeedsFragment target, View source) {
    this.target = target;

    View view;
    // If the view is missing, ButterKnife fails with an error that includes this description.
    view = Utils.findRequiredView(source, R.id.needsCaregiverButton, "field 'caregiverButton' and method 'caregiverButtonClick'");
    target.caregiverButton = Utils.castView(view, R.id.needsCaregiverButton, "field 'caregiverButton'", Button.class);
    view2131165340 = view;
    // The debouncing listener drops a second click that comes before the main thread re-enables
    // it, so a double tap calls caregiverButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.caregiverButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.needsPhoneIB, "field 'caregiverPhone' and method 'callCaregiver'");
    target.caregiverPhone = Utils.castView(view, R.id.needsPhoneIB, "field 'caregiverPhone'", ImageButton.class);
    view2131165344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callCaregiver();
      }
    });
    view = Utils.findRequiredView(source, R.id.needsEmergencyPhoneIB, "field 'emergencyPhone' and method 'callEmergency'");
    target.emergencyPhone = Utils.castView(view, R.id.needsEmergencyPhoneIB, "field 'emergencyPhone'", ImageButton.class);
    view2131165341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callEmergency();
      }
    });
    // The grid has no click handler, so only the fragment field is set.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.needsGridRV, "field 'recyclerView'", RecyclerView.class);
    Context context = source.getContext();
    // The string is read once from the layout's context. unbind leaves it in place, since it is
    // not a view.
    target.chooseCaregiver = context.getResources().getString(R.string.needs_choose_caregiver);
  }

  @Override
  @CallSuper
  public void unbind() {
    NeedsFragment target = this.target;
    // A second unbind fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.caregiverButton = null;
    target.caregiverPhone = null;
    target.emergencyPhone = null;
    target.recyclerView = null;

    view2131165340.setOnClickListener(null);
    view2131165340 = null;
    view2131165344.setOnClickListener(null);
    view2131165344 = null;
    view2131165341.setOnClickListener(null);
    view2131165341 = null;
  }
}
