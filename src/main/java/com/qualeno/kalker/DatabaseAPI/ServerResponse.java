/*
 * Pairs a server reply's data with a message string; OK_MESSAGE and FAIL_MESSAGE are the two
 * message values defined here.
 */
package com.qualeno.kalker.DatabaseAPI;

public class ServerResponse<T> {
    public static String OK_MESSAGE = "OK";
    public static String FAIL_MESSAGE = "Failure";

    public String message;
    public T responseData;

    public ServerResponse(String message, T responseData) {
        this.message = message;
        this.responseData = responseData;
    }
}
