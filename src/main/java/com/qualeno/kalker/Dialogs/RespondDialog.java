/*
 * Lets a caregiver answer one patient call. It shows the caller's avatar, name and need, lets the
 * response time be changed with minus and plus buttons, and then either phones the patient or
 * sends a reply with the chosen time. newInstance sets callData, the Need looked up from its
 * needId, and the listener before any view exists. onCreateView binds the views, fills them,
 * creates the time controller and loads the animations, which the button handlers then use. The
 * phone and send paths each report to the listener and dismiss only when their fade animation
 * ends.
 */
package com.qualeno.kalker.Dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualeno.kalker.Data.CaregiverCallItem;
import com.qualeno.kalker.Data.Need;
import com.qualeno.kalker.Data.Person;
import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.AnimationController;
import com.qualeno.kalker.Utils.AnimationEndListener;
import com.qualeno.kalker.Utils.CallMaker;
import com.qualeno.kalker.Utils.RespondTimeController;
import com.qualeno.kalker.Utils.UIUtils;

public class RespondDialog extends BaseDialog implements RespondTimeController.RespondTimeChangeListener {

    @BindView(R.id.respondAvatarIV) ImageView avatarIV;
    @BindView(R.id.respondNameTV) TextView patientNameTV;
    @BindView(R.id.respondNeedIconIV) ImageView needIconIV;
    @BindView(R.id.respondNeedTextTV) TextView needNameTV;
    @BindView(R.id.respondTimeTV) TextView respondTimeTV;
    @BindView(R.id.respondTimeMeasureTV) TextView timeMeasureTV;

    @BindView(R.id.respondMinusButton) Button minusButton;
    @BindView(R.id.respondPlusButton) Button plusButton;

    @BindView(R.id.respondPhoneButton) Button phoneButton;
    @BindView(R.id.respondSendButton) Button sendButton;

    /**
     * Receives callData after a phone or send action finishes; plus and minus never call it.
     */
    private CallResponseListener listener;
    private CaregiverCallItem callData;
    private Need need;

    /**
     * All four buttons share this controller, and each handler sets its end listener before
     * starting an animation.
     */
    private AnimationController animController = new AnimationController();
    /**
     * Created on the first phone press and reused for later presses.
     */
    private CallMaker callMaker;
    private RespondTimeController respondTimeController;

    private Animation scaleAnim;
    private Animation fadeAnim;

    public static RespondDialog newInstance(CaregiverCallItem callData, CallResponseListener listener) {
        RespondDialog dialog = new RespondDialog();
        dialog.callData = callData;
        // The Need is resolved once here, and insertViewData reads its icon and name from it.
        dialog.need = Need.Factory.get(callData.needId);
        dialog.listener = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_respond, container, false);
        hideTitle();
        unbinder = ButterKnife.bind(this, rootView);

        insertViewData();
        // This must be done before any button can be clicked, because the plus, minus and send
        // handlers all call into respondTimeController.
        initRespondTimeController();
        loadAnimations();

        return  rootView;
    }

    private void insertViewData() {
        UIUtils.loadPersonAvatar(avatarIV, callData.avatar, Person.Type.Patient);
        patientNameTV.setText(callData.name);

        UIUtils.loadDrawable(needIconIV, need.icon);
        needNameTV.setText(need.name);
    }

    private void initRespondTimeController() {
        respondTimeController = new RespondTimeController();
        respondTimeController.setRespondTimeChangeListener(this);
    }

    @OnClick(R.id.respondMinusButton)
    void decrementTimeController() {
        // Clears any end listener that callPatient or respond installed, so this scale animation
        // does not report the call or dismiss the dialog.
        animController.setListener(null);
        animController.startAnimation(minusButton, scaleAnim);
        respondTimeController.decrementTime();
    }

    @OnClick(R.id.respondPlusButton)
    void incrementTimeController() {
        animController.setListener(null);
        animController.startAnimation(plusButton, scaleAnim);
        respondTimeController.incrementTime();
    }

    @OnClick(R.id.respondPhoneButton)
    void callPatient() {
        // The listener is set before startAnimation below, so it is in place when the fade ends;
        // the listener is told and the dialog closes only after the animation.
        animController.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                listener.onCallResponse(callData);
                dismiss();
            }
        });

        if (callMaker == null)
            callMaker = new CallMaker(getContext());

        // The call and the server notification happen at once; only the listener callback and
        // dismiss wait for the fade.
        callMaker.callPatient(callData.phone);

        Log.wtf("respond phone", "call id: " + callData.id + ", patient id: " + callData.patientId);
        DatabaseAPI.getInstance().replyCallPhone(callData.id, callData.patientId);
        animController.startAnimation(phoneButton, fadeAnim);
    }

    @OnClick(R.id.respondSendButton)
    void respond() {
        animController.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                listener.onCallResponse(callData);
                dismiss();
            }
        });

        Log.wtf("respond", "call id: " + callData.id + ", patient id: " + callData.patientId + ", respond time: " + respondTimeController.getRespondTime());
        // Sends the controller's current time together with the call and patient ids.
        DatabaseAPI.getInstance().replyCall(callData.id, callData.patientId, respondTimeController.getRespondTime());
        animController.startAnimation(sendButton, fadeAnim);
    }

    @Override
    public void onRespondTimeChange(int respondTime) {
        String respondString;

        // Zero shows a fixed string resource instead of a number and hides the unit label, and
        // INVISIBLE keeps the label's space so the layout does not shift. Any other value, for
        // example 5, is shown as "5" with the unit visible.
        if (respondTime == 0) {
            respondString = getString(R.string.date_diff_parser_second_single);
            timeMeasureTV.setVisibility(View.INVISIBLE);
        } else {
            respondString = String.valueOf(respondTime);
            timeMeasureTV.setVisibility(View.VISIBLE);
        }

        respondTimeTV.setText(respondString);
    }

    private void loadAnimations() {
        Context context = getContext();

        scaleAnim = AnimationUtils.loadAnimation(context, R.anim.click);
        fadeAnim = AnimationUtils.loadAnimation(context, R.anim.click_text);
        // Halves the click animation length with long division, so 300 ms becomes 150 ms. Only the
        // scale used by plus and minus is shortened; the fade keeps its resource duration.
        scaleAnim.setDuration(scaleAnim.getDuration() / 2L);
    }

    /**
     * The code that opens the dialog implements this to learn which call was answered.
     */
    public interface CallResponseListener {
        void onCallResponse(CaregiverCallItem call);
    }
}
