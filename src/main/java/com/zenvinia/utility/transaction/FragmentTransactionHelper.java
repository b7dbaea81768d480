/*
 * Holds a FragmentActivity, a container view id and the activity's support FragmentManager, which
 * is looked up once in the constructor.
 */
package com.zenvinia.utility.transaction;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class FragmentTransactionHelper {
    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    private int containerId;
    private static String TAG = "FragmentTransactionHelper";

    public FragmentTransactionHelper(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;

        fragmentManager = activity.getSupportFragmentManager();
    }

}
