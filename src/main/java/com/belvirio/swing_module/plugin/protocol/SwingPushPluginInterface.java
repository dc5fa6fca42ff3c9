/*
 * Push plugin contract: send a notification, with or without an image and link, to a list of
 * users.
 */
package com.belvirio.swing_module.plugin.protocol;

import android.content.Context;

public interface SwingPushPluginInterface {

    void sendImagePush(Context context, String userList, String notificationContents, String imageUrl, String webUrl);

    void sendTextPush(Context context, String userList, String notificationContents);
}
