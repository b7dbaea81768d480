/*
 * Inflates a fixed credits layout; both view hooks stay empty because nothing is bound or loaded.
 */
package com.zenvinia.shoutcastworldradio.fragment;

import android.view.View;

import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.core.AppUtils;
import com.zenvinia.utility.fragment.BaseFragment;

/**
 * Credits screen: a fixed text naming the libraries the app is built on.
 */
public class CreditFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_credit;
    }

    @Override
    protected void initViews(View rootView) {

    }

    @Override
    protected void afterViewInflated(View rootView) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume, not once, so coming back to this screen restores its title after
        // another section replaced it.
        AppUtils.setActivityTitle(activity, getString(R.string.nav_credit));
    }
}
