/*
 * Connects ProfileFragment's annotated fields to the views of its inflated layout and routes
 * clicks on the three buttons to the fragment's handler methods. The constructor does every lookup
 * and listener setup in one pass; unbind undoes both and may run only once. The button views are
 * also kept in this object so their listeners can still be removed after the fragment's own fields
 * are cleared.
 */
package com.qualeno.kalker.Fragments;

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

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  private View disconnectButtonView;
  private View historyButtonView;
  private View noteButtonView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view has the wrong type; the
    // quoted text only names the field in that error.
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.profileNameTV, "field 'nameTV'", TextView.class);
    target.ageTV = Utils.findRequiredViewAsType(source, R.id.profileAgeTV, "field 'ageTV'", TextView.class);
    target.avatarIV = Utils.findRequiredViewAsType(source, R.id.profileAvatarIV, "field 'avatarIV'", ImageView.class);
    target.descriptionTV = Utils.findRequiredViewAsType(source, R.id.profileDescriptionTV, "field 'descriptionTV'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.profileDisconnectButton, "field 'disconnectButton' and method 'disconnectAccount'");
    target.disconnectButton = Utils.castView(view, R.id.profileDisconnectButton, "field 'disconnectButton'", Button.class);
    disconnectButtonView = view;
    // The debouncing listener ignores repeat clicks arriving in quick succession, so a double tap
    // calls disconnectAccount once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.disconnectAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.profileHistoryButton, "field 'historyButton' and method 'openPatientHistory'");
    target.historyButton = Utils.castView(view, R.id.profileHistoryButton, "field 'historyButton'", Button.class);
    historyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openPatientHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.profileNoteButton, "field 'noteButton' and method 'showNote'");
    target.noteButton = Utils.castView(view, R.id.profileNoteButton, "field 'noteButton'", Button.class);
    noteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showNote();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind call finds target already null and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTV = null;
    target.ageTV = null;
    target.avatarIV = null;
    target.descriptionTV = null;
    target.disconnectButton = null;
    target.historyButton = null;
    target.noteButton = null;

    // Listeners are removed through the references kept here because the fragment's button fields
    // were just set to null.
    disconnectButtonView.setOnClickListener(null);
    disconnectButtonView = null;
    historyButtonView.setOnClickListener(null);
    historyButtonView = null;
    noteButtonView.setOnClickListener(null);
    noteButtonView = null;
  }
}
