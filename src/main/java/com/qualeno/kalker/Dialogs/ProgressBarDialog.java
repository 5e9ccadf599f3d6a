/*
 * Shows a blocking progress dialog through one shared instance. A flag keeps repeated show() or
 * dismiss() calls from acting twice.
 */
package com.qualeno.kalker.Dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.qualeno.kalker.R;

public class ProgressBarDialog extends BaseDialog {

    /**
     * Created by the first getInstance() call and reused afterwards.
     */
    private static ProgressBarDialog instance;

    /**
     * For example, show(), show(), dismiss() displays the dialog once and closes it once.
     */
    private boolean isShown = false;


    public static ProgressBarDialog getInstance() {
        if (instance == null) {
            instance = new ProgressBarDialog();
        }
        return instance;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_progressbar, container, false);

        hideTitle();
        unbinder = ButterKnife.bind(this, rootView);

        // Back presses and outside touches cannot close the dialog; only dismiss() can.
        setCancelable(false);

        return rootView;
    }

    @Override
    public void show() {
        if (!isShown) {
            isShown = true;
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (isShown) {
            isShown = false;
            super.dismiss();
        }
    }
}
