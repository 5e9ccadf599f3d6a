/*
 * Shows a connection token both as a QR image and as plain text in a dialog with no title.
 * newInstance stores the token, then onCreateView inflates the layout, binds the two views through
 * ButterKnife and fills both of them from that token.
 */
package com.qualeno.kalker.Dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.QRCode.QRCodeUtils;

public class QRCodeDialog extends BaseDialog {

    @BindView(R.id.qrcodeImageIV) ImageView codeIV;
    @BindView(R.id.qrcodeCodeTV) TextView tokenTV;

    /**
     * Holds the value newInstance was given and is read only in onCreateView.
     */
    private String connectionToken;

    public static QRCodeDialog newInstance(String connectionToken) {
        QRCodeDialog dialog = new QRCodeDialog();
        dialog.connectionToken = connectionToken;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_qrcode, container, false);
        hideTitle();
        // Binding has to come before the next two lines, because codeIV and tokenTV stay null
        // until ButterKnife assigns them.
        unbinder = ButterKnife.bind(this, rootView);

        QRCodeUtils.generateQRCode(connectionToken, codeIV, getActivity());
        tokenTV.setText(connectionToken);

        return rootView;
    }
}
