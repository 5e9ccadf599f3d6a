/*
 * Wires RespondDialog's ten view fields and four button handlers to the inflated layout, and tears
 * both down. The constructor looks up each view by id and assigns the dialog's package-private
 * fields. For every button it also keeps the view and installs a click listener that forwards to
 * the matching dialog method. unbind reverses all of this once: it nulls the fields, removes the
 * listeners and drops the kept views.
 */
package com.qualeno.kalker.Dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualeno.kalker.R;

public class RespondDialog_ViewBinding implements Unbinder {
  private RespondDialog target;

  /**
   * These are kept only so that unbind can remove the click listeners set on these buttons.
   */
  private View minusButtonView;
  private View plusButtonView;
  private View phoneButtonView;
  private View sendButtonView;

  @UiThread
  public RespondDialog_ViewBinding(RespondDialog target, View source) {
    this.target = target;

    target.avatarIV = Utils.findRequiredViewAsType(source, R.id.respondAvatarIV, "field 'avatarIV'", ImageView.class);
    target.patientNameTV = Utils.findRequiredViewAsType(source, R.id.respondNameTV, "field 'patientNameTV'", TextView.class);
    target.needIconIV = Utils.findRequiredViewAsType(source, R.id.respondNeedIconIV, "field 'needIconIV'", ImageView.class);
    target.needNameTV = Utils.findRequiredViewAsType(source, R.id.respondNeedTextTV, "field 'needNameTV'", TextView.class);
    target.respondTimeTV = Utils.findRequiredViewAsType(source, R.id.respondTimeTV, "field 'respondTimeTV'", TextView.class);
    target.timeMeasureTV = Utils.findRequiredViewAsType(source, R.id.respondTimeMeasureTV, "field 'timeMeasureTV'", TextView.class);

    View view;
    // A plain lookup is followed by castView, because the same view is needed both as a Button
    // field and as the View that carries the listener.
    view = Utils.findRequiredView(source, R.id.respondMinusButton, "field 'minusButton' and method 'decrementTimeController'");
    target.minusButton = Utils.castView(view, R.id.respondMinusButton, "field 'minusButton'", Button.class);
    minusButtonView = view;
    // A debouncing listener ignores clicks that arrive in quick succession, so a fast double tap
    // does not run a handler such as respond twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the constructor's target rather than this.target, so it
        // keeps the dialog reachable until unbind removes the listener.
        target.decrementTimeController();
      }
    });
    view = Utils.findRequiredView(source, R.id.respondPlusButton, "field 'plusButton' and method 'incrementTimeController'");
    target.plusButton = Utils.castView(view, R.id.respondPlusButton, "field 'plusButton'", Button.class);
    plusButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.incrementTimeController();
      }
    });
    view = Utils.findRequiredView(source, R.id.respondPhoneButton, "field 'phoneButton' and method 'callPatient'");
    target.phoneButton = Utils.castView(view, R.id.respondPhoneButton, "field 'phoneButton'", Button.class);
    phoneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPatient();
      }
    });
    view = Utils.findRequiredView(source, R.id.respondSendButton, "field 'sendButton' and method 'respond'");
    target.sendButton = Utils.castView(view, R.id.respondSendButton, "field 'sendButton'", Button.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.respond();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RespondDialog target = this.target;
    // Guards against a second unbind, because target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIV = null;
    target.patientNameTV = null;
    target.needIconIV = null;
    target.needNameTV = null;
    target.respondTimeTV = null;
    target.timeMeasureTV = null;
    target.minusButton = null;
    target.plusButton = null;
    target.phoneButton = null;
    target.sendButton = null;

    // Removing the listeners matters because each one holds the dialog; nulling the fields alone
    // would leave the buttons pointing back at it.
    minusButtonView.setOnClickListener(null);
    minusButtonView = null;
    plusButtonView.setOnClickListener(null);
    plusButtonView = null;
    phoneButtonView.setOnClickListener(null);
    phoneButtonView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
