/*
 * Process-wide shared state: the logged-in user, the main page address and the server address,
 * plus the static first-run flag that MainActivity recomputes on every onCreate. The instance is
 * made eagerly and never replaced; userInfoModel stays null until the first login succeeds.
 */
package com.belvirio.swing_module.system.resource;

import com.belvirio.swing_module.system.model.AppDataModel;
import com.belvirio.swing_module.system.model.UserInfoModel;

public class SwingSingleton {

    public static boolean isFirstRun = false;

    private static SwingSingleton instance = new SwingSingleton();

    private UserInfoModel userInfoModel;
    private AppDataModel appData = new AppDataModel();
    private String webServerUrl;

    public static SwingSingleton getInstance() {
        return instance;
    }

    public UserInfoModel getUserInfoModel() {
        return userInfoModel;
    }

    public void setUserInfoModel(UserInfoModel userInfoModel) {
        this.userInfoModel = userInfoModel;
    }

    public AppDataModel getAppData() {
        return appData;
    }

    public String getWebServerUrl() {
        return webServerUrl;
    }

    public void setWebServerUrl(String webServerUrl) {
        this.webServerUrl = webServerUrl;
    }

    public String getDeviceToken() {
        return SwingVariable.DEVICE_TOKEN;
    }
}
