/*
 * Logs users in against the app server and creates new users. makeUserToLogin registers a user
 * with a fixed temporary password and, only after the server answers with a non-empty object, logs
 * in with that password through loginToUser. A successful login replaces the user in
 * SwingSingleton, registers the device token and can reload the main page.
 */
package com.belvirio.swing_module.system.network;

import android.content.Context;

import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.system.httpclient.SwingAsyncHttpClient;
import com.belvirio.swing_module.system.model.UserInfoModel;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SwingCommonClient {

    // 로그인 후 받은 유저 정보로 교체하고 디바이스 토큰 등록
    public static void loginToUser(final Context context, String userId, String password, String appId, final boolean isReload) {
        RequestParams params = new RequestParams();
        params.add("user_string_id", userId);
        params.add("password", password);
        params.add("app_id", appId);

        new SwingAsyncHttpClient(context).post(SwingVariable.getServerHttpUrl("/user/login-client-user"), params, new CommonClientResponseHandler(context) {
            @Override
            protected void onResponse(int statusCode, JSONObject response) throws JSONException {
                // A failed or empty answer never reaches here, so the previous user stays in
                // SwingSingleton.
                JSONObject jsonObject = response.getJSONObject("user_info");
                UserInfoModel userInfoModel = new UserInfoModel();
                userInfoModel.setUserId(jsonObject.getString("userStringId"));
                userInfoModel.setUserName(jsonObject.getString("userName"));
                SwingSingleton.getInstance().setUserInfoModel(userInfoModel);

                // The token update uses a context-free handler, so its failure shows no dialog
                // over the page; when isReload is true, context must be a MainActivity for the
                // reload below.
                NotificationClient.updateDeviceTokenOperation(SwingSingleton.getInstance().getDeviceToken(), context, new CommonClientResponseHandler());
                // isReload 이면 로그인 후 메인 URL 다시 로드
                if (isReload) ((MainActivity) context).loadUrl(SwingSingleton.getInstance().getAppData().getUrl());
            }
        });
    }

    // 임시 비밀번호로 유저를 만든 후 로그인
    public static void makeUserToLogin(final Context context, final String userId, String userName, final boolean isReload) {
        RequestParams params = new RequestParams();
        params.add("user_string_id", userId);
        params.add("user_name", userName);
        params.add("password", SwingVariable.TMP_PW);
        params.add("app_id", SwingVariable.APP_ID);

        new SwingAsyncHttpClient(context).post(SwingVariable.getServerHttpUrl("/user/make-client-user"), params, new CommonClientResponseHandler(context) {
            @Override
            protected void onResponse(int statusCode, JSONObject response) throws JSONException {
                // userId is final so this callback can pass it on; the login starts only after
                // creation succeeded.
                loginToUser(context, userId, SwingVariable.TMP_PW, SwingVariable.APP_ID, isReload);
            }
        });
    }
}
