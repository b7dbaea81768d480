/*
 * One page of the promote dialog: it shows an app's title, developer, message, icon and banner
 * image, and reacts to taps. The app is handed in through newInstance before the fragment is
 * attached. BaseFragment's onCreateView then calls initViews, which finds the views, makes this
 * fragment their click handler and binds the data.
 */
package com.zenvinia.utility.promote;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvinia.utility.R;
import com.zenvinia.utility.fragment.BaseFragment;

public class PromoteItemFragment extends BaseFragment implements View.OnClickListener {
    private ImageView iconView;
    private TextView titleView;
    private TextView developerView;
    private TextView messageView;
    private Button installButton;
    private ImageView bannerView;
    private View contentView;

    private PromoteManager.AppPromote app;

    @Override
    protected int getLayoutResId() {
        return R.layout.item_dialog_promote;
    }

    public void setApp(PromoteManager.AppPromote app) {
        this.app = app;
    }

    public static PromoteItemFragment newInstance(PromoteManager.AppPromote app) {
        PromoteItemFragment fragment = new PromoteItemFragment();
        fragment.setApp(app);
        return fragment;
    }

    @Override
    protected void initViews(View rootView) {
        iconView = (ImageView) rootView.findViewById(R.id.appIcon);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        developerView = (TextView) rootView.findViewById(R.id.tvDeveloperName);
        messageView = (TextView) rootView.findViewById(R.id.tvMessage);
        installButton = (Button) rootView.findViewById(R.id.btnInstall);
        bannerView = (ImageView) rootView.findViewById(R.id.feature_image);
        contentView = rootView.findViewById(R.id.app_content);
        installButton.setOnClickListener(this);
        iconView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        developerView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        bindData();
    }

    private void bindData() {
        // Any exception, such as one from a null app, is logged and leaves the views as the layout
        // defines them. Images are loaded asynchronously by the shared ImageLoader.
        try {
            titleView.setText(app.title);
            developerView.setText(app.developer);
            messageView.setText(app.message);
            ImageLoader.getInstance().displayImage(app.iconUrl, iconView);
            ImageLoader.getInstance().displayImage(app.bannerImageUrl, bannerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void afterViewInflated(View rootView) {

    }

    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            // Taps on the icon, title, install button or content area pass the package name to
            // StoreUtils.openApp. The developer name alone goes to StoreUtils.openDeveloper. The
            // activity used comes from BaseFragment's onAttach.
            if (id == iconView.getId() || titleView.getId() == id || installButton.getId() == id || contentView.getId() == id) {
                StoreUtils.openApp(activity, app.packageName);

            } else if (id == developerView.getId()) {
                StoreUtils.openDeveloper(activity, app.developer);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
