/*
 * Plain holder of the web URL, the web-pay switch and the ad app id.
 */
package com.web.bean;

public class AppRemoteConfig {
    public String url;
    public boolean webPayEnabled;
    public String appId;

    public String getAppId() {
        return this.appId;
    }
}
