/*
 * Callback receiving the status code and one extracted answer value as text.
 */
package com.belvirio.swing_module.system.network;

public interface NotificationClientResponseHandler {

    void onSuccess(int statusCode, String resultStr);
}
