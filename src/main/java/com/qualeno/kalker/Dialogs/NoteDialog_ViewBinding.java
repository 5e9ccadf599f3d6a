/*
 * Binds a NoteDialog to its layout by filling the text field and the save button and routing save
 * taps to saveNote(). unbind() clears both fields and the listener, and it throws if the bindings
 * were already cleared.
 */
package com.qualeno.kalker.Dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualeno.kalker.R;

public class NoteDialog_ViewBinding implements Unbinder {
  private NoteDialog target;

  /**
   * The save button, kept so unbind() can remove its listener.
   */
  private View view2131165349;

  @UiThread
  public NoteDialog_ViewBinding(NoteDialog target, View source) {
    this.target = target;

    View view;
    target.noteET = Utils.findRequiredViewAsType(source, R.id.noteTextET, "field 'noteET'", EditText.class);
    // The same view supplies both the button field and the click handler.
    view = Utils.findRequiredView(source, R.id.noteSaveButton, "field 'saveButton' and method 'saveNote'");
    target.saveButton = Utils.castView(view, R.id.noteSaveButton, "field 'saveButton'", Button.class);
    view2131165349 = view;
    // Quick repeated taps are dropped while the first is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveNote();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noteET = null;
    target.saveButton = null;

    view2131165349.setOnClickListener(null);
    view2131165349 = null;
  }
}
