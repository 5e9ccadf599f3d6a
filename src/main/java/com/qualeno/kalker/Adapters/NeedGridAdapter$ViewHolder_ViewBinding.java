/*
 * Copies the icon and title views of a need-grid cell into a NeedGridAdapter.ViewHolder, and
 * clears them in unbind. Each view is found by id and checked against its type. A second unbind
 * throws.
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

public class NeedGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NeedGridAdapter.ViewHolder target;

  @UiThread
  public NeedGridAdapter$ViewHolder_ViewBinding(NeedGridAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iconIV = Utils.findRequiredViewAsType(source, R.id.needGridItemIconIV, "field 'iconIV'", ImageView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.needGridItemTitleTV, "field 'titleTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NeedGridAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes the guard above catch repeated calls.
    this.target = null;

    target.iconIV = null;
    target.titleTV = null;
  }
}
