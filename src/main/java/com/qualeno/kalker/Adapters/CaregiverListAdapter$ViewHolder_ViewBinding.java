/*
 * Copies the row layout, avatar, name and checkbox of a caregiver-list row into a
 * CaregiverListAdapter.ViewHolder, and clears them in unbind. The layout is fetched as a plain
 * View, while the other three are checked against their types. unbind may run only once after the
 * constructor.
 */
package com.qualeno.kalker.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualeno.kalker.R;

public class CaregiverListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CaregiverListAdapter.ViewHolder target;

  @UiThread
  public CaregiverListAdapter$ViewHolder_ViewBinding(CaregiverListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.layout = Utils.findRequiredView(source, R.id.caregiverListItemLayout, "field 'layout'");
    target.avatarIV = Utils.findRequiredViewAsType(source, R.id.caregiverListItemAvatarIV, "field 'avatarIV'", ImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.caregiverListItemNameTV, "field 'nameTV'", TextView.class);
    target.checkCB = Utils.findRequiredViewAsType(source, R.id.caregiverListItemCheckCB, "field 'checkCB'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaregiverListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes any later unbind fail the null check above.
    this.target = null;

    target.layout = null;
    target.avatarIV = null;
    target.nameTV = null;
    target.checkCB = null;
  }
}
