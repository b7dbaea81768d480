/*
 * Fragment base class that splits view creation into fixed steps for subclasses. It restores from
 * the saved bundle when there is one, inflates getLayoutResId() without attaching it, then calls
 * initViews and then afterViewInflated. It also keeps the host Activity, which stays null until
 * onAttach receives an Activity context.
 */
package com.zenvinia.utility.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onBundleReceived runs before the layout is inflated, so overrides must not touch views.
        if (savedInstanceState != null) {
            onBundleReceived(savedInstanceState);
        }
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        initViews(rootView);
        afterViewInflated(rootView);
        return rootView;
    }

    protected abstract void initViews(View rootView);

    protected abstract int getLayoutResId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    protected abstract void afterViewInflated(View rootView);

    protected void onBundleReceived(Bundle savedInstanceState) {

    }

}
