/*
 * Connects QRCodeDialog's two view fields to views in its inflated layout and clears them again.
 * ButterKnife.bind creates it with the dialog and the root view, and unbind undoes that assignment
 * once.
 */
package com.qualeno.kalker.Dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualeno.kalker.R;

public class QRCodeDialog_ViewBinding implements Unbinder {
  private QRCodeDialog target;

  @UiThread
  public QRCodeDialog_ViewBinding(QRCodeDialog target, View source) {
    this.target = target;

    // Writes the package-private field directly; the lookup throws an exception naming the field
    // if the id is absent or has another view type.
    target.codeIV = Utils.findRequiredViewAsType(source, R.id.qrcodeImageIV, "field 'codeIV'", ImageView.class);
    target.tokenTV = Utils.findRequiredViewAsType(source, R.id.qrcodeCodeTV, "field 'tokenTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRCodeDialog target = this.target;
    // A second unbind fails here instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeIV = null;
    target.tokenTV = null;
  }
}
