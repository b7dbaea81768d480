/*
 * Static helpers shared by screens and network callbacks: one sets up the process-wide ImageLoader
 * singleton, two turn a failed request into a toast or a log line, one checks whether a tagged
 * fragment is showing, and one sets the action bar title. None keeps state of its own, and
 * initImageLoader needs to run before any image is displayed.
 */
package com.zenvinia.shoutcastworldradio.core;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.android.volley.VolleyError;
import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.activity.MainActivity;
import com.zenvinia.utility.utils.Logger;
import com.zenvinia.utility.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;

public class AppUtils {
    public static void initImageLoader(Context context) {
        // Any image shown without its own options uses the app icon while it loads and after a
        // failure, and is cached both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_icon)
                .showImageOnFail(R.drawable.app_icon).cacheInMemory(true)
                .cacheOnDisk(true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build();
        ImageLoader.getInstance().init(config);
    }

    public static void showNetworkToast(Context context) {
        // The message depends on connectivity at the moment of the call, so a failure while a
        // network is up is reported as unknown.
        if (NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "Unknown Error! Please try again next time!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Network is not available! Please check your internet connection again!", Toast
                    .LENGTH_SHORT).show();
        }
    }

    public static void logVolleyError(VolleyError error) {
        // Nothing is logged unless Logger.enabled is true.
        if (Logger.enabled) {
            // A null error, or one that has no network response, produces only the generic line
            // below.
            if (error != null && error.networkResponse != null) {
                String statusCodeLog = String.valueOf(error.networkResponse.statusCode);
                String errorMsgLog = null;
                if (error != null && error.networkResponse.data != null) {
                    // If decoding fails, the message stays null and the log shows "error: null"
                    // next to the status code.
                    try {
                        errorMsgLog = new String(error.networkResponse.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                Logger.log("Status code: " + statusCodeLog + ", error: " + errorMsgLog);
            } else {
                Logger.log("Unknown error found!");
            }
        }
    }

    public static boolean isFragmentVisible(FragmentManager fragmentManager, String fragmentTag) {
        Fragment frag = fragmentManager.findFragmentByTag(fragmentTag);
        // False both when no fragment has this tag and when one exists but is not visible.
        boolean isVisible = frag != null && frag.isVisible();

        return isVisible;
    }

    public static void setActivityTitle(Activity activity, String title) {
        // Only MainActivity's support action bar is updated; for any other activity the call does
        // nothing.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).getSupportActionBar().setTitle(title);
        }
    }
}
