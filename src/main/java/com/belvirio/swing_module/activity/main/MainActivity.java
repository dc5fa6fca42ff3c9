/*
 * Hosts the app's single WebView and the script bridge its pages call, and offers the screen
 * actions that bridge needs. onCreate reads the stored server address and first-run state into
 * SwingSingleton. It registers a SwingJavascriptModule carrying a SwingPushPluginModule, starts an
 * asynchronous guest login, then loads the main page without waiting for that login. The other
 * methods swap the notification fragment in the sliding container, toggle the banner and show
 * full-screen ads.
 */
package com.belvirio.swing_module.activity.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.adnetwork.FullScreenAd;
import com.belvirio.swing_module.R;
import com.belvirio.swing_module.plugin.module.SwingPushPluginModule;
import com.belvirio.swing_module.system.control.webview.MainWebViewControl;
import com.belvirio.swing_module.system.control.webview.javascript.SwingJavascriptModule;
import com.belvirio.swing_module.system.network.SwingCommonClient;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

public class MainActivity extends Activity {

    public static final String JAVASCRIPT_INTERFACE_NAME = "swingWebViewPlugin";

    private MainWebViewControl mainWebViewControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Read before any request is made, so the guest login below goes to the stored server; a
        // missing entry leaves the address null.
        SwingSingleton.getInstance().setWebServerUrl(sharedPreferences.getString(SwingVariable.SERVER_URL_PROPERTY, null));
        // 설치일이 없으면 최초실행
        SwingSingleton.isFirstRun = !sharedPreferences.contains(SwingVariable.APP_INSTALL_DATE_PROPERTY);
        // commit writes synchronously, so a restart right after the first launch already finds the
        // install date and reports a later run.
        if (SwingSingleton.isFirstRun)
            sharedPreferences.edit().putLong(SwingVariable.APP_INSTALL_DATE_PROPERTY, System.currentTimeMillis()).commit();
        // The main page address is kept in shared app data so that login reloads and the bridge
        // can load it again later.
        SwingSingleton.getInstance().getAppData().setUrl(SwingVariable.WEBVIEW_LOAD_SRC);

        mainWebViewControl = new MainWebViewControl((WebView) findViewById(R.id.main_webview));
        SwingJavascriptModule javascriptModule = new SwingJavascriptModule(this);
        javascriptModule.setPushPluginInterface(new SwingPushPluginModule());
        // Registered before the first page loads, so the page's script can reach the bridge under
        // this name from its first load.
        mainWebViewControl.getMainWebView().addJavascriptInterface(javascriptModule, JAVASCRIPT_INTERFACE_NAME);

        javascriptModule.getLoginPluginInterface().initCookie(this);
        // Runs while the page load below is already under way; isReload is false, so the page is
        // not reloaded when the login completes.
        SwingCommonClient.loginToUser(this, SwingVariable.GUEST_ID, SwingVariable.GUEST_PW, SwingVariable.APP_ID, false);
        loadUrl(SwingSingleton.getInstance().getAppData().getUrl());
    }

    public MainWebViewControl getMainWebViewControl() {
        return mainWebViewControl;
    }

    /**
     * WebView calls must happen on the UI thread; posting lets script-bridge calls and network
     * callbacks use this method from any thread.
     */
    public void loadUrl(final String url) {
        runOnUiThread(new Runnable() {
            public void run() {
                mainWebViewControl.getMainWebView().loadUrl(url);
            }
        });
    }

    public void showNotificationList() {
        // replace drops whatever fragment the container held, so repeated calls never stack lists.
        getFragmentManager().beginTransaction()
                .replace(R.id.sliding_container, new NotificationListFragment()).commit();
    }

    public void slidingFragmentRemove() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.sliding_container);
        if (fragment != null)
            getFragmentManager().beginTransaction().remove(fragment).commit();
    }

    public void showBanner() {
        findViewById(R.id.banner).setVisibility(View.VISIBLE);
    }

    public void closeBanner() {
        findViewById(R.id.banner).setVisibility(View.GONE);
    }

    public void showInitAd(String adId) {
        FullScreenAd.show(this, adId);
    }

    public void showRewardAd(String adId) {
        FullScreenAd.show(this, adId);
    }
}
