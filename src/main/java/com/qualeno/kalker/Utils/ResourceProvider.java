/*
 * Lazily created singleton that returns string resources through the context held by
 * ContextProvider. Code that has no Context of its own can use it to get text. The varargs form
 * fills format placeholders with the given arguments.
 */
package com.qualeno.kalker.Utils;

public class ResourceProvider {

    private static ResourceProvider instance;

    private ResourceProvider() {

    }

    public static ResourceProvider getInstance() {
        if (instance == null)
            instance = new ResourceProvider();

        return instance;
    }

    public String getString(int resource) {
        return ContextProvider.getInstance().getContext().getResources().getString(resource);
    }

    public String getString(int resource, Object... arguments) {
        return ContextProvider.getInstance().getContext().getResources().getString(resource, arguments);
    }
}
