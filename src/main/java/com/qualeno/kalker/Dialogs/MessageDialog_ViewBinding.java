/*
 * Binds a MessageDialog to its layout. It stores the message view and both buttons in the dialog,
 * and it sends cancel and OK clicks to cancel(View) and confirm(View), passing the clicked view
 * through. unbind() clears the three fields and both listeners, and it may run only once.
 */
package com.qualeno.kalker.Dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualeno.kalker.R;

public class MessageDialog_ViewBinding implements Unbinder {
  private MessageDialog target;

  private View view2131165322;

  private View view2131165325;

  @UiThread
  public MessageDialog_ViewBinding(MessageDialog target, View source) {
    this.target = target;

    View view;
    target.messageTV = Utils.findRequiredViewAsType(source, R.id.messageMessageTV, "field 'messageTV'", TextView.class);
    // One lookup serves both the button field and its click handler.
    view = Utils.findRequiredView(source, R.id.messageCancelButton, "field 'cancelButton' and method 'cancel'");
    // Throws if the view found is not a Button.
    target.cancelButton = Utils.castView(view, R.id.messageCancelButton, "field 'cancelButton'", Button.class);
    view2131165322 = view;
    // Quick repeated taps are ignored while an earlier one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the dialog can hand it to its own listener.
        target.cancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.messageOkButton, "field 'okButton' and method 'confirm'");
    target.okButton = Utils.castView(view, R.id.messageOkButton, "field 'okButton'", Button.class);
    view2131165325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDialog target = this.target;
    // A second call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTV = null;
    target.cancelButton = null;
    target.okButton = null;

    view2131165322.setOnClickListener(null);
    view2131165322 = null;
    view2131165325.setOnClickListener(null);
    view2131165325 = null;
  }
}
