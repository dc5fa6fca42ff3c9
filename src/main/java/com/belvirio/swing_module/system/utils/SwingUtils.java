/*
 * Small helpers: turning a JSONObject's top-level entries into a map, opening the system or in-app
 * notification settings, and reporting whether the system lets this app notify.
 */
package com.belvirio.swing_module.system.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.belvirio.swing_module.system.control.dialog.ConfigDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SwingUtils {

    public static Map<String, Object> jsonObjectToMap(JSONObject jsonObject) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Copying is shallow: nested objects and arrays stay JSONObject and JSONArray values
            // in the map.
            map.put(key, jsonObject.get(key));
        }
        return map;
    }

    public static void goToNotificationSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The package extra makes the settings screen open on this app's entry rather than a
        // general list.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent);
    }

    public static void goToNotificationSettingInApp(Context context) {
        new ConfigDialog(context).show();
    }

    // 시스템에서 이 앱의 알림이 켜져있는지 ("true"/"false")
    public static String isNotificationEnabled(Context context) {
        return String.valueOf(NotificationManagerCompat.from(context).areNotificationsEnabled());
    }
}
