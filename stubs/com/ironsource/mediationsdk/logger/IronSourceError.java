// Stand-in for the ironSource SDK's IronSourceError: the message handed to failure callbacks.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final String errorMessage;

    /**
     * Message only; the SDK's error also carries an error code.
     */
    public IronSourceError(String message) {
        errorMessage = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
