/*
 * Holds app-wide constants and mutable static flags, plus helpers that build HTTPS URLs from them.
 * The server URL helpers read the web server URL from the SwingSingleton instance and fall back to
 * a fixed default when it is null. The one-argument overload joins a program path onto that base.
 */
package com.belvirio.swing_module.system.resource;

public class SwingVariable {

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String PROJECT_ID = "YOUR_PROJECT_ID";

    /**
     * Not final, so other code can reassign this start address at runtime, and every reader sees
     * the change.
     */
    public static String WEBVIEW_LOAD_SRC = "https://www.customer.example";
    public static final String DEFAULT_IDTYPE = "I";
    public static final String GUEST_ID = "GUEST";
    public static final String GUEST_PW = "password";
    public static final String GUEST_NICK = "손님";
    public static final String TMP_PW = "@wd";

    /**
     * These key strings are only defined here; nothing in this class reads or writes with them.
     */
    public static final String ID_PROPERTY = "user_id";
    public static final String ID_DB_ID_PROPERTY = "user_db_id";
    public static final String APP_URL_PROPERTY = "app_url";
    public static final String ADMIN_IMAGE_URL_PROPERTY = "admin_image_url";
    public static final String APP_INSTALL_DATE_PROPERTY = "app_install_date";
    public static final String APP_NAME_PROPERTY = "app_name";
    public static final String SERVER_URL_PROPERTY = "server_url";
    public static final String  PUSH_PROPERTY =  "push";

    public static final String PRODUCT_TYPE = "T";
    public static final String PT_TYPE = "M_pt_pushOnly";
    public static final String BODY_COLOR = "#00c2d2";
    public static final String DEVICE_TOKEN = "";
    public static final String USER_AGENT = "/Belvirio.Swing.AND";

    public static final String MOBILE_CONTEXT_SERVER_URL = "www.swing2app.co.kr";
    public static final String MOBILE_CONTEXT_SERVER_CONTEXT_PATH = "/mobile/mobile_context_path";

    /**
     * These flags are not final, so the values here are just starting defaults that other code may
     * change.
     */
    public static boolean IS_PERMERNENT = false;
    public static boolean IS_WEBVIEW_ONLY = true;
    public static boolean IS_CKWEBVIEW = false;
    public static boolean IS_TOOLBAR = true;
    public static boolean IS_GLOBAL_APP = true;
    public static boolean IS_AD_CONFIG = true;
    public static boolean IS_PERMISSION_DIALOG = true;
    public static final Boolean IS_USE_LOCATION_PERMISSION = false;
    public static int IS_SIGNED = 1;

    public static boolean IS_BADGE = true;



    /**
     * Host and context path are concatenated with no separator, so the context path's leading
     * slash provides it.
     */
    public static String getMobileContextServerHttpUrl() {
        return "https://" + SwingVariable.MOBILE_CONTEXT_SERVER_URL + SwingVariable.MOBILE_CONTEXT_SERVER_CONTEXT_PATH;
    }
    /**
     * The argument is appended straight after the host, so it must begin with "/" to form a valid
     * path.
     */
    public static String getSwingAPIServerHttpUrl(String strProgUrl) {
        return "https://" + SwingVariable.MOBILE_CONTEXT_SERVER_URL + strProgUrl;
    }

    /**
     * Calls the singleton twice; the fallback is used only when the first call returns null.
     */
    public static String getServerHttpUrl() {
        if (SwingSingleton.getInstance().getWebServerUrl() == null) {
            return "https://www.swing2app.co.kr/v2_2015_11_21/";
        }
        return SwingSingleton.getInstance().getWebServerUrl();
    }

    /**
     * Joins with a dot, giving "/Belvirio.Swing.AND." followed by APP_ID.
     */
    public static String getUserAgent() {
        return SwingVariable.USER_AGENT + "." + SwingVariable.APP_ID;
    }

    /**
     * charAt(0) throws on an empty string and on null; for example "login" becomes base +
     * "/login", while "/login" is appended unchanged.
     */
    public static String getServerHttpUrl(String strProgUrl) {
        String strFullUrl;
        if (strProgUrl.charAt(0) == '/') {
            strFullUrl = SwingVariable.getServerHttpUrl() + strProgUrl;
        } else {
            strFullUrl = SwingVariable.getServerHttpUrl() + "/" + strProgUrl;
        }
        return strFullUrl;
    }
}
