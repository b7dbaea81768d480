/*
 * Stand-in for the Google Mobile Ads listener (the real SDK is not served here). Members as the
 * app calls them: a() loaded, b() closed, onAdFailedToLoad(int) failed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
