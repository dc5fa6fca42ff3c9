/*
 * Exposes native app functions to pages in a WebView through @JavascriptInterface methods. Some
 * calls only act, such as sharing, opening URLs, exiting, switching push on or off, and showing
 * dialogs or ads. Login and logout are delegated to a replaceable login plugin, and push sends to
 * a push plugin. Query methods return their answer by posting a call to the page's
 * callBackInterfaceByApp(name, value) onto the main WebView. Most WebView and navigation features
 * act only when the context is a MainActivity, and the ad methods find their target at run time by
 * reflection on the context's class.
 */
package com.belvirio.swing_module.system.control.webview.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.belvirio.swing_module.R;
import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.plugin.module.SwingLoginPluginModule;
import com.belvirio.swing_module.plugin.protocol.SwingLoginPluginInterface;
import com.belvirio.swing_module.plugin.protocol.SwingPushPluginInterface;
import com.belvirio.swing_module.system.control.dialog.ConfigDialog;
import com.belvirio.swing_module.system.control.webview.javascript.protocol.SwingJavascriptInterface;
import com.belvirio.swing_module.system.network.NotificationClient;
import com.belvirio.swing_module.system.network.NotificationClientResponseHandler;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.belvirio.swing_module.system.utils.SwingUtils;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import java.lang.reflect.Method;

// 메인 액티비트에서 Javascript 사용 모듈
// 자바스크립트 인터페이스 모듈로 펑션의 수정이 필요하면 이모듈에 추가하면 됨
// 하지만 리턴을 날려 주본 자바스크립트 callBackInterfaceByApp 함수를 이용하여 값을 반환하는 부분이 들어가 있을것, 참고!

public class SwingJavascriptModule implements SwingJavascriptInterface {

    /**
     * Used to start intents and read preferences, and cast to MainActivity to reach the main
     * WebView.
     */
    private Context webViewContext = null;
    /**
     * Stays null until setPushPluginInterface is called; while null, sendImagePush and
     * sendTextPush do nothing.
     */
    private SwingPushPluginInterface pushPluginInterface;
    private SwingLoginPluginInterface loginPluginInterface;

    public SwingJavascriptModule(Context context){
        webViewContext = context;

        // The login plugin defaults to SwingLoginPluginModule, so doLogin and doLogout work
        // without any setup.
        loginPluginInterface = new SwingLoginPluginModule();
    }

    public SwingLoginPluginInterface getLoginPluginInterface() {
        return loginPluginInterface;
    }

    /**
     * Passing null turns doLogin and doLogout into no-ops because both check for null first.
     */
    public void setLoginPluginInterface(SwingLoginPluginInterface loginPlugin) {
        this.loginPluginInterface = loginPlugin;
    }

    public SwingPushPluginInterface getPushPluginInterface() {
        return pushPluginInterface;
    }

    public void setPushPluginInterface(SwingPushPluginInterface pushPlugin) {
        this.pushPluginInterface = pushPlugin;
    }

    /*******************************************************************************
     * 인터페이스 추가 부분
     *******************************************************************************/
    // URL sharing 하기, 공유 String와 공유 제목을 공유한다.
    @Override
    @JavascriptInterface
    public void doShare(String shareStrings, String shareTitle){
        // createChooser shows the app picker, titled with the share_string resource, instead of a
        // default target; the subject and text extras carry the title and the shared string.
        try{
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareStrings);

            webViewContext.startActivity(Intent.createChooser(sendIntent, webViewContext.getString(R.string.share_string)));
        }catch(Exception e){
            System.out.print("test");
        }
    }

    // 외부 유저 로그인
    @Override
    @JavascriptInterface
    public void doLogin(String userId, String userName){
        try {
            if (loginPluginInterface != null) {
                // The page supplies only id and name; the app id always comes from
                // SwingVariable.APP_ID.
                loginPluginInterface.loginExternalUser(webViewContext, userId, userName, SwingVariable.APP_ID);
            }
        }catch (Exception e){

        }
    }

    @Override
    @JavascriptInterface
    public void doExitApp(){
        try{
            // finishAffinity closes this activity and those below it in the task, then System.exit
            // ends the process; if the context is not a MainActivity, the cast throws and the
            // catch leaves the app running.
            ActivityCompat.finishAffinity((MainActivity)webViewContext);
            System.exit(0);
        }catch(Exception e){

        }
    }

    @Override
    @JavascriptInterface
    public void doExternalOpen(String url){
        try{

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_VIEW);
            // The URL is parsed as given; if no app can handle it, startActivity throws and the
            // catch prints only a marker.
            sendIntent.setData(Uri.parse(url));

            webViewContext.startActivity(sendIntent);
        }catch(Exception e){
            System.out.print("test");
        }
    }

    @Override
    @JavascriptInterface
    public void doLogout(String userId){
        try{
            if (loginPluginInterface != null) {
                loginPluginInterface.logoutExternalUser(webViewContext, userId, SwingVariable.APP_ID);
            }
        }catch(Exception e){

        }

    }

    // 유저 그룹 리스트에게 전부 이미지 푸쉬 발송
    @Override
    @JavascriptInterface
    public void sendImagePush(String userlist, String notificationContents, String imageUrl, String webUrl){
        // userlist is passed through unchanged; the plugin decides how to split it.
        if (pushPluginInterface != null)
            pushPluginInterface.sendImagePush(webViewContext, userlist, notificationContents, imageUrl, webUrl);
    }

    // 유저 그룹 리스트에게 푸시 발송
    @Override
    @JavascriptInterface
    public void sendTextPush(String userlist, String notificationContents){
        if (pushPluginInterface != null)
            pushPluginInterface.sendTextPush(webViewContext, userlist, notificationContents);
    }

    // 클라이언트 버전을 체크
    @Override
    @JavascriptInterface
    public void getAppVersion(){
        try {



            // The reply joins the version and device data, for example version 1.2.0 on API 28
            // release 9 with maker MK and model X1 gives "1.2.0||API 28 9 MK X1".
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            int apiLevel = Build.VERSION.SDK_INT;
            String apiName = Build.VERSION.RELEASE;
            PackageInfo packageInfo = webViewContext.getPackageManager().getPackageInfo(webViewContext.getPackageName(), 0);
            String versionName = packageInfo.versionName;

            String returnValue = versionName + "||API " + apiLevel + " " + apiName + " " + manufacturer + " " + model;

            // Only a MainActivity context yields the WebView; for any other context this is null.
            final WebView finalWebView = (webViewContext instanceof MainActivity)?((MainActivity) webViewContext).getMainWebViewControl().getMainWebView():null;
            // 문자열 값이므로 자바스크립트 문자열 리터럴로 감싼다
            final String callBack = "callBackInterfaceByApp('getAppVersion'," + JSONObject.quote(returnValue) + ")";
            // JavascriptInterface methods run on a WebView background thread, so
            // evaluateJavascript is posted to run on the WebView's own thread.
            finalWebView.post(new Runnable() {
                public void run() {
                    finalWebView.evaluateJavascript(callBack, null);
                }
            });

        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
    }

    // 메인 URL로 이동
    @Override
    @JavascriptInterface
    public void goHome(){
        if(webViewContext instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) webViewContext;
            // 메인으로 이동
            mainActivity.loadUrl(SwingSingleton.getInstance().getAppData().getUrl());
        }
    }

    // 푸쉬 설정 OFF
    @Override
    @JavascriptInterface
    public void inactivePush(){

        // The preferences file is named after the package; the flag is written under PUSH_PROPERTY
        // and OneSignal is unsubscribed, and commit writes the change synchronously.
        SharedPreferences sharedPreferences = webViewContext.getSharedPreferences(webViewContext.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SwingVariable.PUSH_PROPERTY, false);
        OneSignal.setSubscription(false);
        editor.commit();
    }

    // 푸쉬 설정 On
    @Override
    @JavascriptInterface
    public void activePush(){

        // This mirrors inactivePush: the same preference key is set to true and OneSignal is
        // resubscribed.
        SharedPreferences sharedPreferences = webViewContext.getSharedPreferences(webViewContext.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SwingVariable.PUSH_PROPERTY, true);
        OneSignal.setSubscription(true);
        editor.commit();
    }

    // 설정 다이얼로그 표시
    @Override
    @JavascriptInterface
    public void showConfig(){
        // The dialog is built on the WebView's context, so it appears over the current activity.
        ConfigDialog dialog = new ConfigDialog(webViewContext);

        dialog.show();
    }

    // 푸쉬 아이콘 누를시 슬라이딩
    @Override
    @JavascriptInterface
    public void showNotificationList(){
        if(webViewContext instanceof MainActivity){
            ((MainActivity)webViewContext).showNotificationList();
        }
    }

    // 슬라이딩 알림 목록 닫기
    @Override
    @JavascriptInterface
    public void hideNotificationList(){
        if(webViewContext instanceof MainActivity){
            ((MainActivity)webViewContext).slidingFragmentRemove();
        }
    }

    // 최초실행
    @Override
    @JavascriptInterface
    public void isFirstRun(){

        String returnValue;
        // The value is inserted as a bare JavaScript boolean literal, so the page receives true or
        // false rather than a string.
        if(SwingSingleton.isFirstRun){
            returnValue = "true";
        }else{
            returnValue = "false";
        }

        final WebView finalWebView = (webViewContext instanceof MainActivity)?((MainActivity) webViewContext).getMainWebViewControl().getMainWebView():null;
        final String callBack = "callBackInterfaceByApp('isFirstRun'," + returnValue + ")";
        finalWebView.post(new Runnable() {
            public void run() {
                finalWebView.evaluateJavascript(callBack, null);
            }
        });
    }

    // 알림 설정으로 이동
    @Override
    @JavascriptInterface
    public void goToNotificationSetting(String type){
        // Any type other than "system" or "app", including null, is ignored.
        if("system".equals(type)){
            SwingUtils.goToNotificationSetting(webViewContext);
        }else if("app".equals(type)) {
            SwingUtils.goToNotificationSettingInApp(webViewContext);
        }
    }

    // 알림기능 켜져있는지 체크
    @Override
    @JavascriptInterface
    public void isNotificationEnabled(){
        // The returned string is inserted unquoted, so the page evaluates it as JavaScript source
        // rather than receiving it as a string.
        String returnValue = SwingUtils.isNotificationEnabled(webViewContext);

        if(webViewContext instanceof MainActivity) {
            final WebView finalWebView = ((MainActivity) webViewContext).getMainWebViewControl().getMainWebView();
            final String callBack = "callBackInterfaceByApp('isNotificationEnabled'," + returnValue + ")";
            finalWebView.post(new Runnable() {
                public void run() {
                    finalWebView.evaluateJavascript(callBack, null);
                }
            });
        }
    }

    // 안드로이드 자체 기능 앞으로 가기(forward)
    @Override
    @JavascriptInterface
    public void forward(){
        if(webViewContext instanceof MainActivity) {
            final WebView webView = ((MainActivity)webViewContext).getMainWebViewControl().getMainWebView();
            // Navigation is posted because WebView methods must be called on its own thread, not
            // the bridge thread.
            webView.post(new Runnable() {
                public void run() {
                    webView.goForward();
                }
            });
        }
    }

    // 안드로이드 자체 forward 상태 체크
    @Override
    @JavascriptInterface
    public void isCanForward(){
        if(webViewContext instanceof MainActivity) {
            final WebView finalWebView = ((MainActivity)webViewContext).getMainWebViewControl().getMainWebView();
            finalWebView.post(new Runnable() {
                public void run() {
                    // canGoForward is read inside the posted runnable, so the history check also
                    // runs on the WebView's thread.
                    final String returnValue = String.valueOf(finalWebView.canGoForward());
                    final String callBack = "callBackInterfaceByApp('isCanForward'," + returnValue + ")";
                    finalWebView.evaluateJavascript(callBack, null);
                }
            });
        }
    }

    // 안드로이드 자체 back 상태 체크
    @Override
    @JavascriptInterface
    public void isCanBack(){
        if(webViewContext instanceof MainActivity) {
            final WebView finalWebView = ((MainActivity)webViewContext).getMainWebViewControl().getMainWebView();
            finalWebView.post(new Runnable() {
                public void run() {
                    // This mirrors isCanForward, using canGoBack for the back-history state.
                    final String returnValue = String.valueOf(finalWebView.canGoBack());
                    final String callBack = "callBackInterfaceByApp('isCanBack'," + returnValue + ")";
                    finalWebView.evaluateJavascript(callBack, null);
                }
            });
        }
    }

    // 안드로이드의 백 기능 실행
    @Override
    @JavascriptInterface
    public void back(){
        if(webViewContext instanceof MainActivity) {
            final WebView webView = ((MainActivity)webViewContext).getMainWebViewControl().getMainWebView();
            webView.post(new Runnable() {
                public void run() {
                    // This is posted for the same reason as forward: goBack must run on the
                    // WebView's thread.
                    webView.goBack();
                }
            });
        }
    }

    // 새로운 푸쉬메시지 카운트
    @Override
    @JavascriptInterface
    public void getNewPushCount(){
        if(webViewContext instanceof MainActivity) {
            final WebView finalWebView = ((MainActivity) webViewContext).getMainWebViewControl().getMainWebView();

            // The count request is asynchronous; the callback captures finalWebView so the reply
            // goes to the same WebView later.
            NotificationClient.getNotificationCount(webViewContext, new NotificationClientResponseHandler() {

                @Override
                public void onSuccess(int statusCode, String resultStr) {

                    // resultStr is inserted unquoted, so a body of 3 yields
                    // callBackInterfaceByApp('getNewPushCount',3).
                    final String callBack = "callBackInterfaceByApp('getNewPushCount'," + resultStr + ")";

                    finalWebView.post(new Runnable() {
                        public void run() {
                            finalWebView.evaluateJavascript(callBack, null);
                        }
                    });
                }
            });
        }
    }

    // 보상형 광고 표시 (액티비티에 메소드가 있을 때만)
    @Override
    @JavascriptInterface
    public void showRewardAd(String adId){
        try {
            Class[] methodParamTypes = {String.class};
            // getMethod finds only public methods, including inherited ones, that take one String;
            // if the activity has none, NoSuchMethodException is caught and printed and nothing is
            // shown.
            Method method = webViewContext.getClass().getMethod("showRewardAd", methodParamTypes);
            method.invoke(webViewContext, adId);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    // 전면 광고 표시 (액티비티에 메소드가 있을 때만)
    @Override
    @JavascriptInterface
    public void showInitAd(String adId){
        try {
            Class[] methodParamTypes = {String.class};
            // This uses the same reflective lookup as showRewardAd, targeting a public
            // showInitAd(String) on the context's class.
            Method method = webViewContext.getClass().getMethod("showInitAd", methodParamTypes);
            method.invoke(webViewContext, adId);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    // 배너 광고 표시
    @Override
    @JavascriptInterface
    public void showBanner(){
        try {
            // getMethod with no parameter types finds a public no-argument showBanner; a context
            // class without one leaves the call as a logged no-op.
            Method method = webViewContext.getClass().getMethod("showBanner");
            method.invoke(webViewContext);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    // 배너 광고 닫기
    @Override
    @JavascriptInterface
    public void closeBanner(){
        try {
            // This mirrors showBanner, invoking a public no-argument closeBanner when the context
            // class declares or inherits one.
            Method method = webViewContext.getClass().getMethod("closeBanner");
            method.invoke(webViewContext);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


}
