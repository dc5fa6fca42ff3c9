/*
 * Login plugin contract: set up cookies, then log an outside user in or out for a given app id.
 */
package com.belvirio.swing_module.plugin.protocol;

import android.content.Context;

public interface SwingLoginPluginInterface {

    void initCookie(Context context);

    void loginExternalUser(Context context, String userId, String userName, String appId);

    void logoutExternalUser(Context context, String userId, String appId);
}
