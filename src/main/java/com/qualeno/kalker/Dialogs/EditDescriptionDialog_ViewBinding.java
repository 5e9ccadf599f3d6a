/*
 * Binds an EditDescriptionDialog to its layout by filling descriptionET and routing the cancel and
 * OK buttons to cancel() and editDescription(). unbind() clears the field and both listeners, and
 * it throws if called a second time.
 */
package com.qualeno.kalker.Dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualeno.kalker.R;

public class EditDescriptionDialog_ViewBinding implements Unbinder {
  private EditDescriptionDialog target;

  /**
   * The cancel button, held so unbind() can detach its listener.
   */
  private View view2131165270;

  /**
   * The OK button, held for the same purpose.
   */
  private View view2131165274;

  @UiThread
  public EditDescriptionDialog_ViewBinding(EditDescriptionDialog target, View source) {
    this.target = target;

    View view;
    // Any TextView, including an EditText, passes the type check; if the layout has no such view,
    // this throws.
    target.descriptionET = Utils.findRequiredViewAsType(source, R.id.editDescriptionET, "field 'descriptionET'", TextView.class);
    view = Utils.findRequiredView(source, R.id.editDescriptionCancelButton, "method 'cancel'");
    view2131165270 = view;
    // Taps that arrive while an earlier tap is still being handled are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.editDescriptionOkButton, "method 'editDescription'");
    view2131165274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editDescription();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDescriptionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() fail at the check above.
    this.target = null;

    target.descriptionET = null;

    view2131165270.setOnClickListener(null);
    view2131165270 = null;
    view2131165274.setOnClickListener(null);
    view2131165274 = null;
  }
}
