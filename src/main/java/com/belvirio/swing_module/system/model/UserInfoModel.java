/*
 * The logged-in user's id and name as parsed from the login answer; only the id can be read back.
 */
package com.belvirio.swing_module.system.model;

public class UserInfoModel {

    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
