/*
 * Keeps the ad network choice in a private SharedPreferences file, shared through one lazily
 * created instance tied to the application context.
 */
package com.zenvinia.utility.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsConfig {
    private final String prefsName = "AdsConfig";
    private final String adsNumberKey = "adsNumber";
    private static AdsConfig instance;
    private SharedPreferences prefs;

    private AdsConfig(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static AdsConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AdsConfig(context.getApplicationContext());
        }
        return instance;
    }

    protected AdManager.AdNetwork getAdNetwork() {
        // With nothing stored, the default is ADMOB's ordinal, 1, which maps back to ADMOB. Only a
        // stored 1 selects ADMOB; every other value, such as 0 or 2, selects START_APP.
        int adsNumber = prefs.getInt(adsNumberKey, AdManager.AdNetwork.ADMOB.ordinal());
        AdManager.AdNetwork adNetwork;
        switch (adsNumber) {
            case 1:
                adNetwork = AdManager.AdNetwork.ADMOB;
                break;
            default:
                adNetwork = AdManager.AdNetwork.START_APP;
                break;
        }
        return adNetwork;
    }

    protected void setAdsNumber(int adsNumber) {
        // Negative numbers are stored as 0, which getAdNetwork maps to START_APP.
        if (adsNumber < 0) {
            adsNumber = 0;
        }
        prefs.edit().putInt(adsNumberKey, adsNumber).commit();
    }

}
