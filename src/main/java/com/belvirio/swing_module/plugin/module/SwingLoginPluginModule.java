/*
 * Links a user of an external app to a server-side user session, working through asynchronous HTTP
 * calls. On login, checkToLogin asks the server how many users match the id, then hands off to
 * SwingCommonClient to log the user in or to create the user and log in. On logout, logoutToApp
 * asks the server to log out, installs the returned user as the current user in SwingSingleton,
 * and re-sends the device token. Both requests reassign the shared static client before use, and
 * both results arrive in JsonHttpResponseHandler callbacks.
 */
package com.belvirio.swing_module.plugin.module;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.belvirio.swing_module.R;
import com.belvirio.swing_module.plugin.protocol.SwingLoginPluginInterface;
import com.belvirio.swing_module.system.httpclient.SwingAsyncHttpClient;
import com.belvirio.swing_module.system.model.UserInfoModel;
import com.belvirio.swing_module.system.network.CommonClientResponseHandler;
import com.belvirio.swing_module.system.network.NotificationClient;
import com.belvirio.swing_module.system.network.SwingCommonClient;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.belvirio.swing_module.system.utils.SwingAndroidUtils;
import com.belvirio.swing_module.system.utils.SwingUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SwingLoginPluginModule implements SwingLoginPluginInterface {

    /**
     * Static, so it is shared by every instance; both request methods replace it with a new
     * SwingAsyncHttpClient bound to the caller's context before sending.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Fixed value passed as the password argument to checkToLogin, so every external user is
     * logged in with this same value.
     */
    private static String EXT_TEMP_PW = "@wd";

    /**
     * 쿠기 액세스를 위하여
     * @param context
     */
    @Override
    public void initCookie(Context context){
        // CookieSyncManager.createInstance must run before CookieSyncManager.getInstance(), which
        // otherwise throws IllegalStateException; sync then flushes the cookie store.
        try {
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance();
            CookieSyncManager.getInstance().sync();
        }catch (Exception e){

        }
    }

    /**
     * 외부 앱의 유저를 앱 회원으로 로그인
     * @param context
     * @param userId
     * @param userName
     * @param appId
     */
    @Override
    public void loginExternalUser(final Context context, final String userId, final String userName, final String appId) {

        // Sends a request only when a current user model exists and its id differs from userId; if
        // no model is held yet, or the same user is already current, nothing happens.
        if(SwingSingleton.getInstance().getUserInfoModel() != null && !userId.equals(SwingSingleton.getInstance().getUserInfoModel().getUserId())) {
            checkToLogin(context, userId, EXT_TEMP_PW, userName, appId);
        }
    }

    @Override
    public void logoutExternalUser(final Context context, String userId, String appId) {
        // The userId argument is not sent; the server request carries only appId.
        logoutToApp(context, appId);
    }

    // 서버에서 로그아웃 후 돌려받은 유저 정보로 교체
    private void logoutToApp(final Context context, String appId) {
        // Replacing the static client here means a request started later from any instance uses
        // this new client.
        client = new SwingAsyncHttpClient(context);
        RequestParams params = new RequestParams();
        params.add("app_id", appId);

        client.get(SwingVariable.getServerHttpUrl("/user/logout-client-user"), params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                // A null or empty body is handled as a lost server connection and shows the
                // finishing dialog without changing the current user.
                if(response == null || response.length() == 0){
                    SwingAndroidUtils.showFinishSwingDialog(context.getResources().getString(R.string.disconnect_server), context);
                    return;
                }
                try {
                    Map<String,Object> resultMap = SwingUtils.jsonObjectToMap(response);

                    // user_info is read either as a JSONObject or, in every other case, cast to a
                    // Map; both branches copy userStringId and userName into a new UserInfoModel
                    // that replaces the singleton's current user.
                    if(resultMap.get("user_info") instanceof JSONObject){
                        JSONObject jsonObject = (JSONObject) resultMap.get("user_info");
                        UserInfoModel userInfoModel = new UserInfoModel();
                        userInfoModel.setUserId(jsonObject.getString("userStringId"));
                        userInfoModel.setUserName(jsonObject.getString("userName"));
                        SwingSingleton.getInstance().setUserInfoModel(userInfoModel);
                    }else{
                        Map<String,String> userInfoMap = (HashMap) resultMap.get("user_info");
                        UserInfoModel userInfoModel = new UserInfoModel();
                        userInfoModel.setUserId(userInfoMap.get("userStringId"));
                        userInfoModel.setUserName(userInfoMap.get("userName"));
                        SwingSingleton.getInstance().setUserInfoModel(userInfoModel);
                    }

                    // Runs after the current user is replaced, re-sending the stored device token
                    // with a CommonClientResponseHandler.
                    NotificationClient.updateDeviceTokenOperation(SwingSingleton.getInstance().getDeviceToken(), context, new CommonClientResponseHandler());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // An HTTP failure uses showSwingDialog, not the showFinishSwingDialog used for an
                // empty body.
                SwingAndroidUtils.showSwingDialog(context.getResources().getString(R.string.disconnect_server), context);
            }
        });
    }

    // 유저가 있으면 로그인, 없으면 유저를 만들어 로그인
    private void checkToLogin(final Context context, final String userId, final String password, final String userName, final String appId) {
        client = new SwingAsyncHttpClient(context);
        RequestParams params = new RequestParams();
        params.add("user_string_id", userId);
        params.add("app_id", appId);

        client.get(SwingVariable.getServerHttpUrl("/user/get-count-user"), params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                if(response == null || response.length() == 0){
                    SwingAndroidUtils.showFinishSwingDialog(context.getResources().getString(R.string.disconnect_server), context);
                    return;
                }
                try {
                    Map<String,Object> resultMap = SwingUtils.jsonObjectToMap(response);
                    // count is parsed from its toString form, so both a JSON number and a numeric
                    // string work; for example, "1" gives userCount 1.
                    int userCount = Integer.parseInt(resultMap.get("count").toString());

                    // With count 1, loginToUser is called with the password; with count 0,
                    // makeUserToLogin is called with userName and no password.
                    if(userCount > 0)
                        SwingCommonClient.loginToUser(context, userId, password, appId,false);
                    else
                        SwingCommonClient.makeUserToLogin(context, userId, userName, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SwingAndroidUtils.showSwingDialog(context.getResources().getString(R.string.disconnect_server), context);
            }
        });
    }


}
