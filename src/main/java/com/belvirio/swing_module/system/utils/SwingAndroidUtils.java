/*
 * Shows a message in an AlertDialog with one OK button; the plain form just dismisses on OK, while
 * the finishing form also closes the activity.
 */
package com.belvirio.swing_module.system.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SwingAndroidUtils {

    public static void showSwingDialog(String message, Context context) {
        showDialog(message, context, null);
    }

    // 확인을 누르면 액티비티를 종료하는 다이얼로그
    public static void showFinishSwingDialog(String message, final Context context) {
        // context must be an Activity, or the cast throws when OK is pressed.
        showDialog(message, context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) context).finish();
            }
        });
    }

    private static void showDialog(String message, Context context, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .show();
    }
}
