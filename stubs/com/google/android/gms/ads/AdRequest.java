/*
 * Stand-in for the Google Mobile Ads request (the real SDK is not served here). It carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code a load reports: this stand-in never has an ad to fill. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
