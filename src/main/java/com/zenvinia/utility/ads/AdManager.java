/*
 * Picks one of two ad networks and shows fullscreen and banner ads through it. initialize() starts
 * the StartApp SDK, then fetches a JSON object from configUrl on a background thread. If that
 * object has a key equal to the app's package name, its integer is saved through AdsConfig, and
 * the listener is then called on the UI thread whether or not the fetch worked. Each AdManager
 * reads the saved choice once in its constructor, so an instance built before the listener fires
 * keeps the previous choice. The public load and show methods branch on that choice.
 */
package com.zenvinia.utility.ads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class AdManager {
    private InterstitialAd interstitial;
    private AdView bannerView;
    private AdNetwork adNetwork;
    private static String configUrl = "http://config.example/ads_config/ads_config_1.txt";
    private Activity activity;
    private StartAppAd startAppAd;


    public enum AdNetwork {
        START_APP, ADMOB
    }

    public interface ConfigListener {
        void onLoaded();
    }


    public static void initialize(Activity context, String devId, final ConfigListener listener) {
        initStartApp(context, devId);
        loadConfigFromServer(context, listener);
    }

    public AdManager(Activity activity) {
        this.activity = activity;

        // The network is fixed for this instance's lifetime. The StartApp object is created only
        // for START_APP, so it stays null under ADMOB, which loadStartAppAd checks for.
        AdsConfig adsConfig = AdsConfig.getInstance(activity);
        adNetwork = adsConfig.getAdNetwork();

        if (adNetwork == AdNetwork.START_APP) {
            startAppAd = new StartAppAd(activity);
        }
    }


    /**
     * For ADMOB this builds a new interstitial, replacing any earlier one, and shows it on load if
     * showIfLoaded is true. For START_APP nothing is preloaded: with false the call does nothing,
     * and with true it loads if needed and shows.
     */
    public void loadFullscreen(boolean showIfLoaded, String adMobUnitId) {
        Log.d("AdManager", "Load fullscreen: " + adNetwork.name());
        if (adNetwork == AdNetwork.START_APP) {
            if (showIfLoaded) {
                loadStartAppAd();
            }
        } else if (adNetwork == AdNetwork.ADMOB) {
            loadInterstitial(showIfLoaded, adMobUnitId);
        }
    }

    /**
     * Under ADMOB this shows only an interstitial that loadFullscreen has already finished
     * loading, and otherwise does nothing. Under START_APP it shows at once if an ad is ready, or
     * loads one and shows it shortly after it arrives.
     */
    public void showFullscreen() {
        if (adNetwork == AdNetwork.ADMOB) {
            showInterstitial();
        } else {
            loadStartAppAd();
        }
    }

    /**
     * Does nothing unless the network is ADMOB. Each call adds a new AdView to the container. The
     * container stays GONE until an ad loads, so a failed request takes up no space.
     */
    public void showBanner(final ViewGroup container, String adMobUnitId) {
        if (adNetwork == AdNetwork.ADMOB) {
            bannerView = new AdView(activity);
            container.addView(bannerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            container.setVisibility(View.GONE);
            bannerView.setAdSize(AdSize.SMART_BANNER);
            bannerView.setAdUnitId(adMobUnitId);
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    bannerView.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    bannerView.setVisibility(View.GONE);
                    bannerView.setVisibility(View.GONE);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerView.loadAd(adRequest);
        }
    }

    /**
     * Any failure is logged and leaves the stored ads number unchanged. That includes a null body
     * from fetchText, which makes the JSONObject constructor throw.
     */
    private static void loadConfigFromServer(final Activity activity, final ConfigListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String data = fetchText(configUrl);
                    Log.d("loadConfigFromServer", "Data: " + data);

                    JSONObject jsonObject = new JSONObject(data);
                    // Apps missing from the object keep their previously stored value.
                    if (jsonObject.has(activity.getPackageName())) {
                        int adsNumber = jsonObject.getInt(activity.getPackageName());
                        AdsConfig.getInstance(activity).setAdsNumber(adsNumber);
                        Log.d("AdManager","Package: " + activity.getPackageName() + ", value: " + adsNumber);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sits outside the try block so the listener runs after both success and failure.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLoaded();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Joins every line of the response with no separators. On any exception it closes the reader
     * if one was opened and returns null.
     */
    private static String fetchText(String url) {
        String data = null;
        BufferedReader reader = null;
        try {
            URL u = new URL(url);
            URLConnection urlConnection = u.openConnection();
            InputStream stream = urlConnection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(stream)));
            String line;
            StringBuffer stringBuffer = new StringBuffer("");
            while ((line = reader.readLine()) != null) {
                stringBuffer.append(line);
            }
            reader.close();
            return stringBuffer.toString();
        } catch (Exception ex) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * showIfLoaded decides whether the ad appears as soon as onAdLoaded fires or waits for a later
     * showFullscreen() call, which also covers a request still loading or one that failed.
     */
    private void loadInterstitial(final boolean showIfLoaded, String adMobUnitId) {
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(adMobUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (showIfLoaded) {
                    showInterstitial();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
        interstitial.loadAd(adRequest);
    }

    private void showInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }


    private static void initStartApp(Activity context, String devId) {
        StartAppSDK.init(context, "YOUR_STARTAPP_ID", devId, false);
    }

    /**
     * After showing, loadAd() starts fetching the next ad, so a later call can find isReady() true
     * and show without waiting.
     */
    private void showStartAppAd() {
        try {
            startAppAd.showAd();
            startAppAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A ready ad is shown at once. Otherwise one is loaded and shown 500 ms after it is received.
     * A failed load is ignored, and nothing shows.
     */
    private void loadStartAppAd() {
        if (startAppAd != null) {
            if (!startAppAd.isReady()) {
                startAppAd.loadAd(new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showStartAppAd();
                            }
                        }, 500);

                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                    }
                });
            } else {
                showStartAppAd();
            }
        }
    }
}
