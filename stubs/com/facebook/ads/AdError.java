// Stand-in for Facebook Audience Network (an ad service, not rebuilt): why an ad did not load.
package com.facebook.ads;

public class AdError {
    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
