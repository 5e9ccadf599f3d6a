/*
 * Copies the need icon, date and text views of a history row into a HistoryListAdapter.ViewHolder,
 * and clears them in unbind. Each view is found by id and checked against its type. unbind may run
 * only once after the constructor.
 */
package com.qualeno.kalker.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualeno.kalker.R;

public class HistoryListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryListAdapter.ViewHolder target;

  @UiThread
  public HistoryListAdapter$ViewHolder_ViewBinding(HistoryListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.needIconIV = Utils.findRequiredViewAsType(source, R.id.historyListItemNeedIconIV, "field 'needIconIV'", ImageView.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.historyListItemDateTV, "field 'dateTV'", TextView.class);
    target.textTV = Utils.findRequiredViewAsType(source, R.id.historyListItemTextTV, "field 'textTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target nulled first, a repeated unbind fails the check above and leaves the holder
    // untouched.
    this.target = null;

    target.needIconIV = null;
    target.dateTV = null;
    target.textTV = null;
  }
}
