/*
 * Stand-in for the StartApp fullscreen ad (the real SDK is not served here). It serves no ad: a
 * load reports failure, it is never ready and showing does nothing.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    public void loadAd() {
    }

    public void loadAd(AdEventListener listener) {
        listener.onFailedToReceiveAd(this);
    }

    public boolean isReady() {
        return false;
    }

    public boolean showAd() {
        return false;
    }
}
