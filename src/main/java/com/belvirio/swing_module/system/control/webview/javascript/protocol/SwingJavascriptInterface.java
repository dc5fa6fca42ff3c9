/*
 * Lists the calls a page's script can make on the app through the registered bridge: sharing,
 * login and logout, push sending and settings, navigation, the notification panel, ads and the
 * banner. Every method returns void; the tests expect query calls such as isFirstRun or isCanBack
 * to answer by evaluating callBackInterfaceByApp('name',value) in the page.
 */
package com.belvirio.swing_module.system.control.webview.javascript.protocol;

public interface SwingJavascriptInterface {

    void doShare(String shareStrings, String shareTitle);
    void doLogin(String userId, String userName);
    void doExitApp();
    void doExternalOpen(String url);
    void doLogout(String userId);
    void sendImagePush(String userlist, String notificationContents, String imageUrl, String webUrl);
    void sendTextPush(String userlist, String notificationContents);
    void getAppVersion();
    void goHome();
    void inactivePush();
    void activePush();
    void showConfig();
    void showNotificationList();
    void hideNotificationList();
    void isFirstRun();
    void goToNotificationSetting(String type);
    void isNotificationEnabled();
    void forward();
    void isCanForward();
    void isCanBack();
    void back();
    void getNewPushCount();
    void showRewardAd(String adId);
    void showInitAd(String adId);
    void showBanner();
    void closeBanner();
}
