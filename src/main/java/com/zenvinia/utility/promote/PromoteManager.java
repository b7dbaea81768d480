/*
 * Decides which other apps to promote and shows them in PromoteDialog. refresh() downloads a JSON
 * config on a background thread, but only when the stored copy is missing or over a day old, and
 * keeps it in SharedPreferences. Each filter pass parses the stored copy, drops apps already
 * installed, applies per-app country rules, and sets enabled only when the config flag is on and
 * at least one app remains. The single instance filters the stored copy during construction, so an
 * earlier download is usable before any refresh. show() opens the dialog only when enabled.
 */
package com.zenvinia.utility.promote;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PromoteManager {
    private static PromoteManager instance;
    private String configUrl = "http://config.example/promote/app_promote.txt";
    private boolean enabled = false;
    // refresh() filters on its own thread: it fills a new list and swaps it in, so a list handed
    // out by getPromotes() is never changed under its reader.
    private volatile List<AppPromote> promotes = new ArrayList<AppPromote>();
    private SharedPreferences prefs;
    private Context appContext;
    private boolean showMinimize;
    private boolean showExit;
    private int textColorRes;
    private WeakReference<PromoteDialog> dialogRef;


    /**
     * Keeping only the application context stops this long-lived singleton from holding the
     * Activity passed in. The stored config is filtered before the constructor returns.
     */
    private PromoteManager(Context context) {
        prefs = context.getSharedPreferences("AdsPreferences", Context.MODE_PRIVATE);
        appContext = context.getApplicationContext();
        filterPromotes();
        initImageLoader();
    }

    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        ImageLoader.getInstance().init(config);
    }

    private void filterPromotes() {
        PromoteConfig promoteConfig = readConfig();
        // A missing, unparsable or empty config clears the list and turns promotion off.
        if (promoteConfig != null && promoteConfig.promotes != null && !promoteConfig.promotes.isEmpty()) {
            String countryCode = getCountryCode(appContext);
            List<AppPromote> filtered = new ArrayList<AppPromote>();
            for (AppPromote promote : promoteConfig.promotes) {
                // A country code is matched as a substring of the lowercased list. With countries
                // "US,GB" and code "gb", "us,gb" contains "gb", so the app is kept, while
                // exceptCountries "GB" would drop it. An empty list or an unknown device country
                // skips that test.
                if (!isPackageInstalled(promote.packageName, appContext)
                        && (TextUtils.isEmpty(promote.countries) || TextUtils.isEmpty(countryCode) || promote.countries.toLowerCase().contains(countryCode))
                        && (TextUtils.isEmpty(promote.exceptCountries) || TextUtils.isEmpty(countryCode) || !promote.exceptCountries.toLowerCase().contains(countryCode))) {

                    filtered.add(promote);
                }
            }
            promotes = filtered;
            // enabled comes from isAdsShow and defaults to false when the key is absent. Even when
            // it is true, promotion stays off if every app was filtered out.
            enabled = promoteConfig.enabled && !promotes.isEmpty();
        } else {
            enabled = false;
            promotes = new ArrayList<AppPromote>();
        }

    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<AppPromote> getPromotes() {
        return promotes;
    }

    /**
     * Lazily creates the one instance from the first context passed in; later contexts are
     * ignored.
     */
    public static PromoteManager getInstance(Context context) {
        if (instance == null) {
            instance = new PromoteManager(context);
        }
        return instance;
    }

    private String fetchUrl(String url) {
        try {
            // Any failure is logged and returns null, which syncConfig treats like an empty
            // response.
            InputStream inputStream = new URL(url).openStream();
            return readStream(inputStream);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds a newline back after every line. The stream is closed whether or not reading fails, and
     * a read error returns whatever was read before it.
     */
    private static String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    private boolean isConfigStale() {
        // Stale when no download has been recorded (0), or when more than 86,400,000 ms, one day,
        // has passed since the last one.
        long lastUpdate = prefs.getLong("lastUpdateConfig", 0);
        return lastUpdate == 0 || (System.currentTimeMillis() - lastUpdate) > 1 * 24 * 60 * 60 * 1000;
    }

    /**
     * Each call starts a new thread, and both the network fetch and the filter pass run on it.
     */
    public void refresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                syncConfig();
            }
        }).start();
    }

    private void syncConfig() {
        if (isConfigStale()) {
            String json = fetchUrl(configUrl);
            // An empty or failed download keeps the old config and its timestamp, so the next
            // refresh tries again, and the current list stays as it was.
            if (!TextUtils.isEmpty(json)) {
                prefs.edit().putString("jsonKey", json).commit();
                prefs.edit().putLong("lastUpdateConfig", System.currentTimeMillis()).commit();
                filterPromotes();
            }
        } else {
            // A fresh config is still filtered again, so apps installed since the last pass drop
            // out.
            filterPromotes();
        }

    }

    private boolean isPackageInstalled(String packagename, Context context) {
        // A package the PackageManager cannot find counts as not installed, which keeps it in the
        // promotion list.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Prefers the SIM's two-letter country, then the network's on non-CDMA phones. The result is
     * lowercase, and null means unknown, including when the lookup throws. A null code turns off
     * country filtering in filterPromotes.
     */
    private static String getCountryCode(Context context) {
        try {
            TelephonyManager teleMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = teleMgr.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (teleMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country is unreliable on CDMA
                String networkCountry = teleMgr.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    private PromoteConfig readConfig() {
        // Unparsable JSON is swallowed and yields null, the same as having no stored config.
        String json = prefs.getString("jsonKey", "");
        PromoteConfig promoteConfig = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                promoteConfig = new Gson().fromJson(json, PromoteConfig.class);
            } catch (Exception e) {

            }

        }
        return promoteConfig;
    }


    /**
     * Does nothing while disabled, so callers need no check of their own. Only the newest dialog
     * is remembered for dismiss().
     */
    public void show(FragmentActivity activity, PromoteListener listener) {
        if (enabled) {
            PromoteDialog dialog = PromoteDialog.show(activity, textColorRes, showExit, showMinimize, listener);
            dialogRef = new WeakReference<>(dialog);
        }
    }

    public void dismiss() {
        if (dialogRef != null && dialogRef.get() != null) {
            // Hosts call this from onSaveInstanceState, which from Android 9 on runs after onStop,
            // when a plain dismiss() throws.
            dialogRef.get().dismissAllowingStateLoss();
            // Cleared so that a second call does nothing.
            dialogRef = null;
        }
    }

    /**
     * Setters return this so options can be chained before show(), and they affect only dialogs
     * opened afterwards.
     */
    public PromoteManager setShowMinimize(boolean showMinimize) {
        this.showMinimize = showMinimize;
        return this;
    }

    public PromoteManager setShowExit(boolean showExit) {
        this.showExit = showExit;
        return this;

    }

    /**
     * Every callback defaults to doing nothing, so subclasses override only the buttons they need.
     */
    public static abstract class PromoteListener {
        public void onExit() {
        }

        public void onMinimize() {
        }

        public void onDismiss() {
        }
    }

    /**
     * Gson fills these public fields from the JSON keys named in the annotations, such as iconApp
     * into iconUrl. Keys missing from the JSON leave their fields null.
     */
    public static class AppPromote {
        @SerializedName("title")
        public String title;
        @SerializedName("packageName")
        public String packageName;
        @SerializedName("developer")
        public String developer;
        @SerializedName("message")
        public String message;
        @SerializedName("iconApp")
        public String iconUrl;
        @SerializedName("countries")
        public String countries;
        @SerializedName("exceptCountries")
        public String exceptCountries;
        @SerializedName("redirect_link")
        public String redirectUrl;
        @SerializedName("banner_image_url")
        public String bannerImageUrl;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("AppPromote{");
            sb.append("title='").append(title).append('\'');
            sb.append(", packageName='").append(packageName).append('\'');
            sb.append(", developer='").append(developer).append('\'');
            sb.append(", message='").append(message).append('\'');
            sb.append(", iconApp='").append(iconUrl).append('\'');
            sb.append(", countries='").append(countries).append('\'');
            sb.append(", exceptContries='").append(exceptCountries).append('\'');
            sb.append(", redirect_url='").append(redirectUrl).append('\'');
            sb.append(", banner_image_url='").append(bannerImageUrl).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Top-level JSON shape: the app list sits under list_apps and the on/off flag under isAdsShow.
     */
    public static class PromoteConfig {
        @SerializedName("list_apps")
        public List<AppPromote> promotes;

        @SerializedName("isAdsShow")
        public Boolean enabled = false;

    }


}
