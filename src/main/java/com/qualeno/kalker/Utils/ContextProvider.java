package com.qualeno.kalker.Utils;

import android.content.Context;

/**
 * Holds the application context for classes that are not handed one, such as the adapters and
 * ResourceProvider. MainActivity sets it before the first fragment loads.
 */
public class ContextProvider {

    private static ContextProvider instance;

    private Context context;

    private ContextProvider() {

    }

    public static ContextProvider getInstance() {
        if (instance == null)
            instance = new ContextProvider();

        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
