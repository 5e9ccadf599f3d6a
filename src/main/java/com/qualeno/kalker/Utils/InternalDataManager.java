package com.qualeno.kalker.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.qualeno.kalker.Data.User;

/**
 * Keeps the logged user and the avatar signature across app starts, in the app's
 * SharedPreferences. The user is stored as JSON, password and logged flag included.
 */
class InternalDataManager {
    private static final String PREFERENCES = "internalData";
    private static final String LOGGED_USER = "loggedUser";
    private static final String AVATAR_SIGNATURE = "avatarSignature";

    private Gson gson = new Gson();

    /**
     * The stored user, or null when none is stored.
     */
    User getLoggedUser() {
        String json = getPreferences().getString(LOGGED_USER, null);
        return json == null ? null : gson.fromJson(json, User.class);
    }

    void saveLoggedUser(User user) {
        getPreferences().edit().putString(LOGGED_USER, gson.toJson(user)).apply();
    }

    void deleteLoggedUser() {
        getPreferences().edit().remove(LOGGED_USER).apply();
    }

    long getAvatarSignature() {
        return getPreferences().getLong(AVATAR_SIGNATURE, 0);
    }

    void saveAvatarSignature(long signature) {
        getPreferences().edit().putLong(AVATAR_SIGNATURE, signature).apply();
    }

    /**
     * Read on every call, so the context is taken from ContextProvider only once it is set.
     */
    private SharedPreferences getPreferences() {
        return ContextProvider.getInstance().getContext()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
