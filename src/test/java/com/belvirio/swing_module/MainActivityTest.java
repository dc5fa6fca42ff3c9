/*
 * Checks each bridge job end to end: a fresh local AppServer per test and MainActivity started
 * against it. Bridge calls go through AppHost, and the assertions cover the WebView, shared
 * preferences, SwingSingleton, dialogs, started intents and the server's records.
 */
package com.belvirio.swing_module;

import static com.belvirio.swing_module.AppHost.call;
import static com.belvirio.swing_module.AppHost.texts;
import static com.belvirio.swing_module.AppHost.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;

import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.system.control.dialog.ConfigDialog;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.onesignal.OneSignal;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import stubs.server.AppServer;

// Each job through MainActivity and the bridge it registered, against the stub server.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    AppServer server;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the activity's server
        // address.
        server = new AppServer(0);
        activity = AppHost.start("http://127.0.0.1:" + server.server.getAddress().getPort());
    }

    String js() {
        return shadowOf(webView(activity)).getLastEvaluatedJavascript();
    }

    String user() {
        // Non-null here because start waits for the guest login to finish.
        return SwingSingleton.getInstance().getUserInfoModel().getUserId();
    }

    boolean push() {
        // Reads the same preference as ConfigDialog, with the same default of true.
        return activity.getSharedPreferences(activity.getPackageName(), 0).getBoolean(SwingVariable.PUSH_PROPERTY, true);
    }

    String screen() {
        return texts(activity.getWindow().getDecorView());
    }

    String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog gives an empty string, so tests can check that OK closed it.
        return dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    @Test
    public void startLoadsAppUrlAndLogsInGuest() throws Exception {
        // start has already settled, so the guest login's result is visible.
        assertEquals(SwingVariable.WEBVIEW_LOAD_SRC, webView(activity).getUrl());
        assertEquals(SwingVariable.GUEST_ID, user());
        call(activity, "isFirstRun");
        assertEquals("callBackInterfaceByApp('isFirstRun',true)", js());
        // A second start keeps the shared preferences, so the install date written by the first
        // run makes this one report false.
        activity = AppHost.start(SwingSingleton.getInstance().getWebServerUrl());
        call(activity, "isFirstRun");
        assertEquals("callBackInterfaceByApp('isFirstRun',false)", js());
    }

    @Test
    public void shareAndExternalOpen() throws Exception {
        call(activity, "doShare", "hello", "Title");
        // Sharing opens a chooser titled Share whose wrapped send intent carries the text and the
        // subject.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Title", send.getStringExtra(Intent.EXTRA_SUBJECT));
        call(activity, "doExternalOpen", "https://example.org/x");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.org/x", view.getAction() + " " + view.getData());
    }

    @Test
    public void exitAndVersion() throws Exception {
        call(activity, "getAppVersion");
        // Only the prefix of the answer up to the API level is checked.
        assertTrue(js().startsWith("callBackInterfaceByApp('getAppVersion',\"1.0||API 35 "));
        call(activity, "doExitApp");
        // Exit both finishes the activity and attempts System.exit, which AppHost's security
        // manager records instead of stopping the run.
        assertTrue(activity.isFinishing() && AppHost.exitCalled);
    }

    @Test
    public void historyAndHome() throws Exception {
        // Two history entries put the view on the second page, so back is possible and, after
        // back, forward returns there.
        shadowOf(webView(activity)).pushEntryToHistory(SwingVariable.WEBVIEW_LOAD_SRC);
        shadowOf(webView(activity)).pushEntryToHistory("https://example.org/page");
        call(activity, "isCanBack");
        assertEquals("callBackInterfaceByApp('isCanBack',true)", js());
        call(activity, "back");
        call(activity, "isCanForward");
        assertEquals("callBackInterfaceByApp('isCanForward',true)", js());
        call(activity, "forward");
        assertEquals("https://example.org/page", webView(activity).getUrl());
        // goHome lands on the main page address again.
        call(activity, "goHome");
        assertEquals(SwingVariable.WEBVIEW_LOAD_SRC, webView(activity).getUrl());
    }

    @Test
    public void loginNewThenKnownUserAndLogout() throws Exception {
        call(activity, "doLogin", "alice", "Alice");
        assertEquals("alice", user());
        // An unknown id is first created on the server with the temporary password, then logged
        // in, and its device token registered.
        assertEquals(SwingVariable.TMP_PW, server.users.get("alice")[0]);
        assertTrue(server.deviceTokens.containsKey("alice"));
        call(activity, "doLogout", "alice");
        // Logout returns to the guest user.
        assertEquals(SwingVariable.GUEST_ID, user());
        call(activity, "doLogin", "alice", "Alice");
        assertEquals("alice", user());
        // the same id again asks the server nothing
        server.users.remove("alice");
        call(activity, "doLogin", "alice", "Alice");
        assertNull(server.users.get("alice"));
    }

    @Test
    public void loginWithServerDownOrEmptyAnswerShowsDialogs() throws Exception {
        // With the server stopped, the login request fails and the connection-failure dialog
        // appears.
        server.server.stop(0);
        call(activity, "doLogin", "alice", "Alice");
        assertTrue(dialog().contains(activity.getString(R.string.disconnect_server)));
        // This server answers every path with {}; the empty object brings up the closing dialog
        // instead of a login.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            // The length 2 matches the two bytes of {}.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        empty.start();
        SwingSingleton.getInstance().setWebServerUrl("http://127.0.0.1:" + empty.getAddress().getPort());
        call(activity, "doLogin", "alice", "Alice");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing OK finishes the activity; the user is still the guest, since no login answer
        // was used.
        AppHost.settle();
        assertTrue(activity.isFinishing());
        assertEquals(SwingVariable.GUEST_ID, user());
    }

    @Test
    public void pushCountAndList() throws Exception {
        // Recipients are comma separated; the server is expected to report a new count of 2 and to
        // hold one notification for carol.
        call(activity, "sendTextPush", "GUEST,carol", "hello");
        call(activity, "sendImagePush", "GUEST", "look", "https://example.org/a.png", "https://example.org");
        call(activity, "getNewPushCount");
        assertEquals("callBackInterfaceByApp('getNewPushCount',2)", js());
        assertEquals(1, server.notifications.get("carol").size());
        call(activity, "showNotificationList");
        // The list fragment shows each notification's text as a row, in the order the server sends
        // them.
        assertTrue(screen().contains("[hello][look]"));
        call(activity, "hideNotificationList");
        // Hiding removes the fragment, so its rows leave the screen.
        assertFalse(screen().contains("[hello]"));
    }

    @Test
    public void pushOffAndOnThroughBridgeAndConfigSwitch() throws Exception {
        // inactivePush clears both the stored push setting and the OneSignal subscription.
        call(activity, "inactivePush");
        assertFalse(push() || OneSignal.isSubscribed());
        call(activity, "showConfig");
        // The config switch reflects the stored setting, here off.
        assertTrue(dialog().endsWith(" off]"));
        // Clicking the switch flips it on and writes both the preference and the subscription.
        ShadowDialog.getLatestDialog().findViewById(R.id.push_switch).performClick();
        assertTrue(push() && OneSignal.isSubscribed());
        call(activity, "inactivePush");
        // activePush restores both after another inactivePush.
        call(activity, "activePush");
        assertTrue(push() && OneSignal.isSubscribed());
    }

    @Test
    public void notificationSettingByTypeAndEnabled() throws Exception {
        // The type picks the target: system opens the app's notification settings, app shows
        // ConfigDialog, and any other type does nothing.
        call(activity, "goToNotificationSetting", "system");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(activity.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        call(activity, "goToNotificationSetting", "app");
        Dialog config = ShadowDialog.getLatestDialog();
        assertTrue(config instanceof ConfigDialog && config.isShowing());
        call(activity, "goToNotificationSetting", "other");
        // No started intent and an unchanged latest dialog show that the other type was ignored.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(config, ShadowDialog.getLatestDialog());
        // Disabling notifications in the shadow NotificationManager makes the bridge report false.
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        call(activity, "isNotificationEnabled");
        assertEquals("callBackInterfaceByApp('isNotificationEnabled',false)", js());
    }

    @Test
    public void bannerShownThenClosed() throws Exception {
        call(activity, "showBanner");
        // The banner view carries the text AD, so that text is on screen only while the banner is
        // visible.
        assertTrue(screen().contains("[AD]"));
        call(activity, "closeBanner");
        assertFalse(screen().contains("[AD]"));
    }

    @Test
    public void fullScreenAdsShowTheirIds() throws Exception {
        call(activity, "showInitAd", "init-1");
        // The ad shows a dialog naming its id; OK dismisses it, which leaves dialog() empty.
        assertTrue(dialog().contains("[AD init-1]"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals("", dialog());
        call(activity, "showRewardAd", "reward-1");
        assertTrue(dialog().contains("[AD reward-1]"));
    }
}
