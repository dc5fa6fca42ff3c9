/*
 * Sends push notifications by posting the recipients, text and optional image and link to the app
 * server's send-push endpoint; the text-only form reuses the image form with an empty image and
 * link.
 */
package com.belvirio.swing_module.plugin.module;

import android.content.Context;

import com.belvirio.swing_module.plugin.protocol.SwingPushPluginInterface;
import com.belvirio.swing_module.system.httpclient.SwingAsyncHttpClient;
import com.belvirio.swing_module.system.network.CommonClientResponseHandler;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.loopj.android.http.RequestParams;

public class SwingPushPluginModule implements SwingPushPluginInterface {

    // 유저 리스트(콤마 구분)의 각 유저에게 앱 서버를 통해 푸시 발송
    @Override
    public void sendImagePush(Context context, String userList, String notificationContents, String imageUrl, String webUrl) {
        RequestParams params = new RequestParams();
        params.add("user_list", userList);
        params.add("contents", notificationContents);
        params.add("image_url", imageUrl);
        params.add("web_url", webUrl);
        params.add("app_id", SwingVariable.APP_ID);

        // The context-bound handler shows a dialog on connection failure and a closing dialog on
        // an empty answer; nothing else is done with the result.
        new SwingAsyncHttpClient(context).post(SwingVariable.getServerHttpUrl("/notification/send-push"), params, new CommonClientResponseHandler(context));
    }

    @Override
    public void sendTextPush(Context context, String userList, String notificationContents) {
        sendImagePush(context, userList, notificationContents, "", "");
    }
}
