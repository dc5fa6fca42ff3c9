/*
 * Client for the server's notification endpoints: registering the device token, and fetching the
 * new-notification count or the notification list. Both fetches share getNotification, which sends
 * a GET with the app id, pulls one key out of the answer and hands its text to a
 * NotificationClientResponseHandler.
 */
package com.belvirio.swing_module.system.network;

import android.content.Context;

import com.belvirio.swing_module.system.httpclient.SwingAsyncHttpClient;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationClient {

    public static void updateDeviceTokenOperation(String deviceToken, Context context, CommonClientResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.add("device_token", deviceToken);
        params.add("app_id", SwingVariable.APP_ID);

        new SwingAsyncHttpClient(context).post(SwingVariable.getServerHttpUrl("/notification/update-device-token"), params, responseHandler);
    }

    public static void getNotificationCount(Context context, NotificationClientResponseHandler responseHandler) {
        getNotification(context, "/notification/get-new-count", "count", responseHandler);
    }

    // 현재 유저의 알림 목록 (JSON 배열 문자열)
    public static void getNotificationList(Context context, NotificationClientResponseHandler responseHandler) {
        getNotification(context, "/notification/get-list", "list", responseHandler);
    }

    /**
     * Example: an answer {"count":2} with resultKey count gives the handler "2"; if the key is
     * missing, get throws, the base handler logs it, and the handler is never called.
     */
    private static void getNotification(Context context, String path, final String resultKey, final NotificationClientResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.add("app_id", SwingVariable.APP_ID);

        new SwingAsyncHttpClient(context).get(SwingVariable.getServerHttpUrl(path), params, new CommonClientResponseHandler(context) {
            @Override
            protected void onResponse(int statusCode, JSONObject response) throws JSONException {
                responseHandler.onSuccess(statusCode, response.get(resultKey).toString());
            }
        });
    }
}
