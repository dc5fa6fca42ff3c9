// Stand-in for an ad network's full-screen (init or reward) ad: shows the ad id with a close button, loads no ad.
package com.adnetwork;

import android.app.Activity;
import android.app.AlertDialog;

public class FullScreenAd {

    public static void show(Activity activity, String adId) {
        new AlertDialog.Builder(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                .setMessage("AD " + adId)
                .setPositiveButton("Close", null)
                .show();
    }
}
