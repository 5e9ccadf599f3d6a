/*
 * Binds one patient list row's views into its holder: the constructor finds the avatar image and
 * name text in the inflated row and stores them on the target. unbind clears both fields and
 * forgets the target, so each binding can be unbound only once.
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

public class PatientListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PatientListAdapter.ViewHolder target;

  @UiThread
  public PatientListAdapter$ViewHolder_ViewBinding(PatientListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.avatarIV = Utils.findRequiredViewAsType(source, R.id.patientListItemAvatarIV, "field 'avatarIV'", ImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.patientListItemNameTV, "field 'nameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientListAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIV = null;
    target.nameTV = null;
  }
}
