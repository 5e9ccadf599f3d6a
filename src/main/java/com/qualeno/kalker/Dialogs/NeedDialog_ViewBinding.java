/*
 * Connects a NeedDialog to its layout by filling the icon and name views and wiring the cancel and
 * OK buttons to cancel() and sendCall(). unbind() drops those references and detaches both
 * listeners, throwing if the bindings were already cleared.
 */
package com.qualeno.kalker.Dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualeno.kalker.R;

public class NeedDialog_ViewBinding implements Unbinder {
  private NeedDialog target;

  /**
   * The cancel button, kept so its listener can be detached later.
   */
  private View view2131165328;

  /**
   * The OK button, kept for the same reason.
   */
  private View view2131165333;

  @UiThread
  public NeedDialog_ViewBinding(NeedDialog target, View source) {
    this.target = target;

    View view;
    // Both views are required; a missing view, or one of the wrong type, throws an exception
    // naming the field.
    target.needIcon = Utils.findRequiredViewAsType(source, R.id.needDialogIconIV, "field 'needIcon'", ImageView.class);
    target.needName = Utils.findRequiredViewAsType(source, R.id.needDialogNameTV, "field 'needName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.needDialogCancelButton, "method 'cancel'");
    view2131165328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.needDialogOkButton, "method 'sendCall'");
    view2131165333 = view;
    // The debouncing listener ignores repeated taps while the first is still being handled, so a
    // quick double tap sends the call once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCall();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NeedDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Cleared so the dialog no longer refers to views of a destroyed layout.
    target.needIcon = null;
    target.needName = null;

    view2131165328.setOnClickListener(null);
    view2131165328 = null;
    view2131165333.setOnClickListener(null);
    view2131165333 = null;
  }
}
