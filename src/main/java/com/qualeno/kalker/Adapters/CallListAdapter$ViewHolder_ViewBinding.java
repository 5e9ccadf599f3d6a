/*
 * Copies the five views of a call-list row into a CallListAdapter.ViewHolder and clears them
 * again. The constructor finds each view by id in the source row, checks its type, and stores it
 * in the holder. unbind must come after the constructor and may run only once.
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

public class CallListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CallListAdapter.ViewHolder target;

  @UiThread
  public CallListAdapter$ViewHolder_ViewBinding(CallListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.avatarIV = Utils.findRequiredViewAsType(source, R.id.callListItemAvatarIV, "field 'avatarIV'", ImageView.class);
    target.iconIV = Utils.findRequiredViewAsType(source, R.id.callListItemIconIV, "field 'iconIV'", ImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.callListItemNameTV, "field 'nameTV'", TextView.class);
    target.textTV = Utils.findRequiredViewAsType(source, R.id.callListItemTextTV, "field 'textTV'", TextView.class);
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.callListItemTimeTV, "field 'timeTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallListAdapter.ViewHolder target = this.target;
    // Setting target to null before the fields are cleared is what makes a second unbind throw
    // here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIV = null;
    target.iconIV = null;
    target.nameTV = null;
    target.textTV = null;
    target.timeTV = null;
  }
}
