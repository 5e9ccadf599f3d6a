/*
 * Connects CaregiversFragment's spinner, list and empty-text view to the views in the inflated
 * layout. A lookup fails if a required view is missing or has the wrong type. unbind() nulls those
 * fields again and throws if the bindings were already cleared.
 */
package com.qualeno.kalker.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualeno.kalker.R;

public class CaregiversFragment_ViewBinding implements Unbinder {
  private CaregiversFragment target;

  @UiThread
  public CaregiversFragment_ViewBinding(CaregiversFragment target, View source) {
    this.target = target;

    target.loadingPB = Utils.findRequiredViewAsType(source, R.id.caregiversLoadingPB, "field 'loadingPB'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.caregiversListRV, "field 'recyclerView'", RecyclerView.class);
    target.emptyTV = Utils.findRequiredViewAsType(source, R.id.caregiversEmptyTV, "field 'emptyTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local first, so the fields can still be cleared after this.target is
    // nulled.
    CaregiversFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingPB = null;
    target.recyclerView = null;
    target.emptyTV = null;
  }
}
