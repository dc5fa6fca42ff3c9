/*
 * Drives the app under Robolectric as a test. start stores a server address and launches
 * MainActivity, and call invokes the bridge registered on its WebView by name through reflection.
 * settle runs the main looper until network traffic dies down, and print reports the page URL,
 * last script, started intents, dialogs, screen text and current user. MainActivityTest reuses
 * start, call, settle, webView and texts.
 */
package com.belvirio.swing_module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.TextView;

import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.system.model.UserInfoModel;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.Arrays;

// The host: starts MainActivity on -Dserver, plays the page's calls (-Dcalls) and prints what one would see.
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /**
     * Set by the security manager in call when System.exit is attempted; reset at the start of
     * every call.
     */
    static boolean exitCalled;

    @Test
    public void run() throws Exception {
        MainActivity activity = start(System.getProperty("server"));
        print(activity, "start");
        // Calls are separated by ; and arguments by |, e.g. doLogin|alice|Alice invokes
        // doLogin("alice","Alice").
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] parts = call.split("\\|");
            call(activity, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
            print(activity, call);
        }
    }

    static MainActivity start(String serverUrl) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // Must be stored before the activity is built, since onCreate reads the server address
        // from these preferences.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString(SwingVariable.SERVER_URL_PROPERTY, serverUrl).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits out the guest login started in onCreate so callers see its result.
        settle();
        return activity;
    }

    // Calls a bridge method as the page's script does; System.exit is caught and noted.
    static void call(MainActivity activity, String method, String... args) throws Exception {
        Object bridge = shadowOf(webView(activity)).getJavascriptInterface(MainActivity.JAVASCRIPT_INTERFACE_NAME);
        Class<?>[] types = new Class<?>[args.length];
        // Every parameter is taken as String, so the bridge method is chosen by name and argument
        // count.
        Arrays.fill(types, String.class);
        exitCalled = false;
        // checkPermission allows everything so only exit is intercepted; throwing from checkExit
        // keeps the test process alive.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exitCalled = true;
                throw new SecurityException();
            }
        });
        try {
            bridge.getClass().getMethod(method, types).invoke(bridge, (Object[]) args);
        } finally {
            // Cleared in finally so later code, including the test runner, can exit normally.
            System.setSecurityManager(null);
        }
        settle();
    }

    // Runs the main looper until for 250 ms no HTTP request is in flight and nothing is queued (20 s at most).
    static void settle() throws InterruptedException {
        // quiet counts consecutive idle checks 50 ms apart; five in a row (250 ms) ends the wait,
        // and any busy check resets it to 0.
        for (long end = System.currentTimeMillis() + 20000, quiet = 0; quiet < 5 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            // An HTTP request counts as in flight while any thread's stack holds an
            // AsyncHttpRequest frame.
            boolean busy = Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                    .anyMatch(frame -> frame.getClassName().startsWith("com.loopj.android.http.AsyncHttpRequest")));
            quiet = busy || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
        }
    }

    static WebView webView(MainActivity activity) {
        return activity.getMainWebViewControl().getMainWebView();
    }

    // The texts shown under a view, a switch's with on/off.
    static String texts(View view) {
        String texts = "";
        // Hidden views, such as a banner set to GONE, contribute nothing.
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            return "[" + ((TextView) view).getText() + (view instanceof Checkable ? ((Checkable) view).isChecked() ? " on]" : " off]" : "]");
        // Children are joined in order, e.g. [hello][look] for two text rows.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts += texts(((ViewGroup) view).getChildAt(i));
        return texts;
    }

    static String describe(Intent intent) {
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // A chooser's wrapped intent is described after an arrow, so a share shows both intents.
        return intent.getAction() + " " + intent.getData() + " " + intent.getExtras() + (inner == null ? "" : " -> " + describe(inner));
    }

    static void print(MainActivity activity, String call) {
        String out = "> " + call + "\n  url: " + webView(activity).getUrl() + "\n  js: " + shadowOf(webView(activity)).getLastEvaluatedJavascript();
        // getNextStartedActivity drains the queue, so each intent is printed once.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; )
            out += "\n  started: " + describe(intent);
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing()) out += "\n  dialog: " + texts(dialog.getWindow().getDecorView());
        UserInfoModel user = SwingSingleton.getInstance().getUserInfoModel();
        System.out.println(out + "\n  screen: " + texts(activity.getWindow().getDecorView()) + "\n  user: " + (user == null ? null : user.getUserId())
                + (activity.isFinishing() ? "\n  activity finishing" : "") + (exitCalled ? "\n  System.exit called" : ""));
    }
}
