/*
 * Binds a ToolbarBasicFragment's toolbar field to the view with id toolbarTB in the given root
 * view. On unbind it nulls that field and drops the fragment reference; unbind may run only once,
 * and a second call throws IllegalStateException.
 */
package com.qualeno.kalker.Fragments.Toolbars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualeno.kalker.R;

public class ToolbarBasicFragment_ViewBinding implements Unbinder {
  private ToolbarBasicFragment target;

  @UiThread
  public ToolbarBasicFragment_ViewBinding(ToolbarBasicFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarTB, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolbarBasicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
