/*
 * Stand-in for the StartApp load listener (the real SDK is not served here).
 */
package com.startapp.android.publish;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
