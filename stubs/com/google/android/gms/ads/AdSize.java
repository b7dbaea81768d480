/*
 * Stand-in for the Google Mobile Ads banner size (the real SDK is not served here). g is the smart
 * banner size the app asks for: full width, automatic height.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize g = new AdSize();
}
