// Stand-in for the AdColony SDK's AdColonyAdOptions: the fluent setters the adapter chains; nothing reads the values.
package com.adcolony.sdk;

public class AdColonyAdOptions {
    /**
     * The value is ignored here; the real SDK's options object keeps it.
     */
    public AdColonyAdOptions enableConfirmationDialog(boolean enable) {
        return this;
    }

    public AdColonyAdOptions enableResultsDialog(boolean enable) {
        return this;
    }
}
