/*
 * Stand-in for Firebase's FirebaseInstanceIdService: a plain Service whose onTokenRefresh hook the
 * host calls when the device gets a new token.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
