/*
 * Base for the app's dialog fragments. show() attaches a dialog through the fragment manager held
 * by FragmentController, and any dismissal hides the soft keyboard. When the view is destroyed, it
 * releases the ButterKnife bindings that subclasses store in unbinder during onCreateView.
 */
package com.qualeno.kalker.Dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import butterknife.Unbinder;

import com.qualeno.kalker.Utils.FragmentController;

abstract class BaseDialog extends DialogFragment {
    /**
     * Set by subclasses in onCreateView and null until then, which is why onDestroyView checks it.
     */
    protected Unbinder unbinder;

    public void show() {
        FragmentManager fm = FragmentController.getInstance().getFragmentManager();

        // Every dialog is added under the same tag, "dialog".
        super.show(fm, "dialog");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether from a button or from cancelling.
        hideKeyboard();

        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected void hideTitle() {
        // Subclasses call this from onCreateView, before the dialog's content is set, because a
        // window feature must be requested before content is added.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
    }

    protected void hideKeyboard() {
        Context context = getContext();
        if (context != null) {
            // The context must be an Activity, because the focused view is taken from its window.
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            View focusedView = ((Activity) context).getCurrentFocus();
            if (focusedView != null) {
                // With no focused view there is no window token, so nothing is hidden.
                inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
