package com.qualeno.kalker.Utils.GCM;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.qualeno.kalker.Data.User;
import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.Utils.AccountManager;

public class DeviceTokenService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // get user, if exists
        User user = AccountManager.getInstance().getUser();

        // null check + should be "logged" to refresh token data
        if (user != null && user.isLogged) {
            // A refreshed token is sent only while a user exists and is logged in; otherwise it is
            // not sent here. getToken() can read it again later.
            DatabaseAPI.getInstance().refreshToken(refreshedToken);
        }
    }

    /**
     * The current token, or null if Firebase has not generated one yet.
     */
    public static String getToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

}
