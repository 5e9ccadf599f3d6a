/*
 * Shows one need, with its icon and name. OK sends a call for it through DatabaseAPI using the
 * need's id, and cancel only closes the dialog. The need comes from newInstance and is read when
 * the view is created.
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
import butterknife.OnClick;

import com.qualeno.kalker.Data.Need;
import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.UIUtils;

public class NeedDialog extends BaseDialog {

    @BindView(R.id.needDialogIconIV) ImageView needIcon;
    @BindView(R.id.needDialogNameTV) TextView needName;

    /**
     * Must be set through newInstance before onCreateView, because manageViews() reads it
     * directly.
     */
    private Need need;


    public static NeedDialog newInstance(Need need) {
        NeedDialog dialog = new NeedDialog();
        dialog.need = need;
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_need, container, false);

        hideTitle();
        unbinder = ButterKnife.bind(this, rootView);

        manageViews();

        return rootView;
    }

    private void manageViews() {
        // The icon value is passed to UIUtils unchanged.
        UIUtils.loadDrawable(needIcon, need.icon);
        needName.setText(need.name);
    }

    @OnClick(R.id.needDialogCancelButton)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.needDialogOkButton)
    void sendCall() {
        // The call is sent first, then the dialog closes.
        DatabaseAPI.getInstance().sendCall(need.id);
        dismiss();
    }
}
