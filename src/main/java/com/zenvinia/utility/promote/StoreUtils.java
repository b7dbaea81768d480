/*
 * Opens the device's app store on one app's page or on a search for one developer's apps; both
 * public calls build a market URI and share one helper that starts a view intent for it.
 */
package com.zenvinia.utility.promote;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class StoreUtils {
    public static void openApp(Activity activity, String packageName) {
        openStore(activity, "market://details?id=" + packageName);
    }

    public static void openDeveloper(Activity activity, String developer) {
        openStore(activity, "market://search?q=pub:" + developer);
    }

    private static void openStore(Activity activity, String uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
