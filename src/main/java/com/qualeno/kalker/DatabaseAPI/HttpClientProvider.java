package com.qualeno.kalker.DatabaseAPI;

import okhttp3.OkHttpClient;

/**
 * One OkHttpClient for the REST API and for Glide's image loads, so both share its connection
 * pool and threads.
 */
public class HttpClientProvider {

    private static OkHttpClient httpClient;

    private HttpClientProvider() {
        // no instances
    }

    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null)
            httpClient = new OkHttpClient();

        return httpClient;
    }
}
