// Stand-in for the AdColony SDK's AdColonyAppOptions: fluent setters that just store the values.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private String appVersion;
    private String userId;
    private boolean gdprRequired;
    private String gdprConsentString;

    public AdColonyAppOptions setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public AdColonyAppOptions setUserID(String userId) {
        this.userId = userId;
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean gdprRequired) {
        this.gdprRequired = gdprRequired;
        return this;
    }

    public AdColonyAppOptions setGDPRConsentString(String gdprConsentString) {
        this.gdprConsentString = gdprConsentString;
        return this;
    }
}
