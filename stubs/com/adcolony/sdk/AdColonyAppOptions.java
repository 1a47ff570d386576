// Stand-in for the AdColony SDK's AdColonyAppOptions: the fluent setters the adapter chains; nothing reads the values.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    /**
     * These setters ignore their values, unlike the real SDK's.
     */
    public AdColonyAppOptions setAppVersion(String appVersion) {
        return this;
    }

    public AdColonyAppOptions setUserID(String userId) {
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean gdprRequired) {
        return this;
    }

    public AdColonyAppOptions setGDPRConsentString(String gdprConsentString) {
        return this;
    }
}
