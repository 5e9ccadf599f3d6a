/*
 * Callback that receives a ServerResponse carrying data of type T.
 */
package com.qualeno.kalker.DatabaseAPI;

public interface ServerResponseListener<T>  {
    void onServerResponse(ServerResponse<T> response);
}
