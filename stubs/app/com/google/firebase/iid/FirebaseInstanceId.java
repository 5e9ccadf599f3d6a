/*
 * Stand-in for Firebase's instance id (com.google.firebase:firebase-iid), which is not served in a
 * form for this support-library app. It gives one random token per install (here: per process),
 * made on first use.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null)
            instance = new FirebaseInstanceId();
        return instance;
    }

    public synchronized String getToken() {
        if (token == null)
            token = UUID.randomUUID().toString();
        return token;
    }
}
