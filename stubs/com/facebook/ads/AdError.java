// Stand-in for the ad SDK (an ad service, not had here): only what redeem calls.
package com.facebook.ads;

/**
 * Holds a message only; the SDK's AdError also has getErrorCode.
 */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
