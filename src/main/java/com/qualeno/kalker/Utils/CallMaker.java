/*
 * Places phone calls through one ACTION_CALL intent that is reused for every call; each public
 * method first sets the number on it. Emergency and caregiver calls show a confirmation dialog
 * whose OK listener is this object, so onClick performs the call, while patient calls start at
 * once. makeCall starts the call only if CALL_PHONE is granted, and otherwise requests that
 * permission through the context, which must then be an Activity.
 */
package com.qualeno.kalker.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.qualeno.kalker.Dialogs.MessageDialog;
import com.qualeno.kalker.R;

public class CallMaker implements View.OnClickListener {
    private Context context;
    private Intent callIntent;
    private String emergencyNumber = "112";
    /**
     * Request code that identifies this CALL_PHONE permission request in the activity's permission
     * result callback.
     */
    private static final int RC_HANDLE_CALL_PERM = 1;

    public CallMaker(Context context) {
        this.context = context;
        callIntent = new Intent(Intent.ACTION_CALL);
    }

    public void callEmergency(){
        setNumber(emergencyNumber);
        String message = ResourceProvider.getInstance().getString(R.string.call_maker_alarm_call);
        showMessageDialog(message);
    }

    public void callCaregiver(String name, String number){
        setNumber(number);
        String message = ResourceProvider.getInstance().getString(R.string.call_maker_caregiver_call, name);
        showMessageDialog(message);
    }

    public void callPatient(String number){
        setNumber(number);
        makeCall();
    }

    private void showMessageDialog(String message) {
        String buttonText = ResourceProvider.getInstance().getString(R.string.call_maker_call);

        MessageDialog md = new MessageDialog.Builder()
            .setMessage(message)
            .setOkClickListener(this)
            .setOkButtonText(buttonText)
            .showCancelButton(true)
            .build();
        md.show();
    }

    private void setNumber(String number){
        // Overwrites any earlier number, so the last setNumber before makeCall decides which
        // number is dialled.
        callIntent.setData(Uri.parse("tel: " + number));
    }

    private boolean checkPermissions(){
        return ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    private void makeCall(){
        if(checkPermissions()){
            context.startActivity(callIntent);
        } else {
            // Every caller passes its activity. Once the user allows it, the next call goes through.
            ActivityCompat.requestPermissions((Activity) context, new String[] {android.Manifest.permission.CALL_PHONE}, RC_HANDLE_CALL_PERM);
        }
    }

    @Override
    public void onClick(View view){
        makeCall();
    }
}
