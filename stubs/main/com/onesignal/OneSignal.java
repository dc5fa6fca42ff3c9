// Stand-in for the OneSignal push SDK, which no registry here serves: it only keeps the subscription state.
package com.onesignal;

public class OneSignal {

    private static boolean subscription = true;

    public static void setSubscription(boolean enable) {
        subscription = enable;
    }

    public static boolean isSubscribed() {
        return subscription;
    }
}
