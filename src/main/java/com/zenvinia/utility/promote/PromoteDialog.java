/*
 * Dialog that shows the promoted apps in a MultiViewPager, with dismiss, exit and minimize
 * buttons. show() builds it and copies the options into fields before its view exists.
 * onCreateView reads the current list from PromoteManager, hides exit and minimize unless they
 * were asked for, and tints all three buttons; onResume then sizes the window. Each button tells
 * the listener, if there is one, and then closes the dialog.
 */
package com.zenvinia.utility.promote;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvinia.utility.R;
import com.zenvinia.utility.widget.MultiViewPager;

import java.util.List;

public class PromoteDialog extends DialogFragment implements View.OnClickListener {
    private FragmentActivity activity;
    boolean showExit = false;
    boolean showMinimize = false;
    PromoteManager.PromoteListener listener;
    private PromoteAdapter adapter;
    private List<PromoteManager.AppPromote> promotes;
    private TextView dismissButton;
    private TextView exitButton;
    private TextView minimizeButton;
    private int textColorRes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_promote_app, container, false);
        MultiViewPager viewPager = (MultiViewPager) rootView.findViewById(R.id.pager);
        promotes = PromoteManager.getInstance(getActivity()).getPromotes();

        // Once built, the adapter is reused when the view is recreated, and it keeps the list it
        // was first given.
        if (adapter == null) {
            // The child fragment manager keeps the page fragments nested inside this dialog.
            adapter = new PromoteAdapter(getChildFragmentManager(), promotes);

        }
        viewPager.setAdapter(adapter);
        dismissButton = (TextView) rootView.findViewById(R.id.btnDismiss);
        exitButton = (TextView) rootView.findViewById(R.id.btnExit);
        minimizeButton = (TextView) rootView.findViewById(R.id.btnMinimize);
        applyTextColor(textColorRes);
        dismissButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        minimizeButton.setOnClickListener(this);
        exitButton.setVisibility(showExit ? View.VISIBLE : View.GONE);
        minimizeButton.setVisibility(showMinimize ? View.VISIBLE : View.GONE);

        return rootView;
    }

    /**
     * Options go into fields instead of an arguments bundle. show() only commits a fragment
     * transaction, which runs later, so setStyle still applies before the dialog is created.
     */
    public static PromoteDialog show(FragmentActivity activity, int textColorRes, boolean showExit, boolean showMinimize, PromoteManager.PromoteListener listener) {
        PromoteDialog dialog = new PromoteDialog();
        dialog.activity = activity;
        dialog.showExit = showExit;
        dialog.showMinimize = showMinimize;
        dialog.listener = listener;
        dialog.textColorRes = textColorRes;
        dialog.show(activity.getSupportFragmentManager(), null);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return dialog;
    }

    private void applyDialogSize() {
        // Width comes from the margin_360 dimension, and height is 1.2 times that, truncated: a
        // width of 360 px gives a height of 432 px.
        int width = getActivity().getResources().getDimensionPixelOffset(R.dimen.margin_360);
        int height = (int) (width * 1.2f);
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onResume() {
        super.onResume();
        applyDialogSize();
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == minimizeButton.getId()) {
                if (listener != null) {
                    listener.onMinimize();
                }
                this.dismiss();
            } else if (view.getId() == exitButton.getId()) {
                if (listener != null) {
                    listener.onExit();
                }
                this.dismiss();
            } else if (view.getId() == dismissButton.getId()) {
                if (listener != null) {
                    listener.onDismiss();
                }
                this.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyTextColor(int textColorRes) {
        // A value of 0 means no color was chosen, so the layout's own colors stay. The resource is
        // resolved through the activity passed to show().
        if (textColorRes != 0) {
            exitButton.setTextColor(activity.getResources().getColor(textColorRes));
            minimizeButton.setTextColor(activity.getResources().getColor(textColorRes));
            dismissButton.setTextColor(activity.getResources().getColor(textColorRes));
        }

    }
}
