/*
 * Shows a message with an OK button and an optional cancel button, configured through Builder.
 * build() copies the builder's settings into a new dialog, and onCreateView applies them to the
 * bound views. Each button runs its optional listener and then closes the dialog. The settings
 * live only in fields, not in the fragment arguments.
 */
package com.qualeno.kalker.Dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualeno.kalker.R;

public class MessageDialog extends BaseDialog {

    @BindView(R.id.messageMessageTV) TextView messageTV;
    @BindView(R.id.messageCancelButton) Button cancelButton;
    @BindView(R.id.messageOkButton) Button okButton;

    /**
     * Copied in by Builder.build() and read once, in manageViews().
     */
    private String message;
    private String okButtonText;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;
    private boolean showCancelButton;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_message, container, false);

        hideTitle();
        unbinder = ButterKnife.bind(this, rootView);

        manageViews();

        return rootView;
    }

    private void manageViews() {
        // A null message shows as empty text.
        messageTV.setText(message);

        // Without custom text, the OK button keeps the label from the layout.
        if (okButtonText != null) {
            okButton.setText(okButtonText);
        }

        if (showCancelButton) {
            cancelButton.setVisibility(View.VISIBLE);
        }
        else {
            // Uses INVISIBLE rather than GONE, so the hidden button still takes its space and the
            // OK button does not move.
            cancelButton.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.messageOkButton)
    void confirm(View v) {
        if (okListener != null) {
            okListener.onClick(v);
        }

        dismiss();
    }

    @OnClick(R.id.messageCancelButton)
    void cancel(View v) {
        if (cancelListener != null) {
            cancelListener.onClick(v);
        }

        dismiss();
    }




    /**
     * Each setter returns the builder for chaining, and every build() call gives a new dialog with
     * the current settings. For example, new Builder().setMessage("Saved").build() gives an
     * OK-only dialog with no listeners.
     */
    public static class Builder {
        private String message;
        private String okButtonText;
        /**
         * By default there are no listeners and no cancel button.
         */
        private View.OnClickListener okListener = null;
        private View.OnClickListener cancelListener = null;
        private boolean showCancelButton = false;


        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setOkButtonText(String text) {
            okButtonText = text;
            return this;
        }

        public Builder showCancelButton(boolean show) {
            showCancelButton = show;
            return this;
        }

        public Builder setOkClickListener(View.OnClickListener listener) {
            okListener = listener;
            return this;
        }

        public Builder setCancelClickListener(View.OnClickListener listener) {
            cancelListener = listener;
            return this;
        }

        public MessageDialog build() {
            MessageDialog dialog = new MessageDialog();

            dialog.message = message;
            dialog.okButtonText = okButtonText;
            dialog.okListener = okListener;
            dialog.cancelListener = cancelListener;
            dialog.showCancelButton = showCancelButton;

            return dialog;
        }
    }
}
