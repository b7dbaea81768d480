package com.zenvinia.utility.utils;

import android.content.Context;

import com.zenvinia.utility.ads.AdsConfig;
import com.zenvinia.utility.promote.PromoteManager;

public class AppInitializer {
    /**
     * Creates the library's context-holding singletons from the application context, so no
     * activity is the first to make them.
     */
    public static void initialize(Context context) {
        Context appContext = context.getApplicationContext();
        AdsConfig.getInstance(appContext);
        PromoteManager.getInstance(appContext);
    }
}
