/*
 * Holds the app's main page address, shared through SwingSingleton.
 */
package com.belvirio.swing_module.system.model;

public class AppDataModel {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
