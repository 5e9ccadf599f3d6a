/*
 * Fills HistoryFragment's list and spinner fields from the inflated view and nulls them again in
 * unbind, so the fragment holds no views once its view is destroyed.
 */
package com.qualeno.kalker.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualeno.kalker.R;

/**
 * Binds the list and the spinner; there are no click bindings.
 */
public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  @UiThread
  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view has another type, so a layout change
    // fails here at once.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.historyListRV, "field 'recyclerView'", RecyclerView.class);
    target.loadingPB = Utils.findRequiredViewAsType(source, R.id.historyLoadingPB, "field 'loadingPB'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFragment target = this.target;
    // A second unbind throws; BaseFragment calls it once per destroyed view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingPB = null;
  }
}
