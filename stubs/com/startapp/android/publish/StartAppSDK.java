/*
 * Stand-in for the StartApp SDK entry point (the real SDK is not served here). There is nothing to
 * set up.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, String devId, boolean returnAds) {
    }
}
