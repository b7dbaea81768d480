/*
 * Lists radio stations with a name, now-playing text, genre, bitrate, listener count, logo and
 * favorite star. Tapping the star opens a confirmation dialog. A positive answer flips the
 * station's enabled flag, which is its favorite mark, updates the FavoriteStations store and
 * redraws the rows. With removeOnUnfavorite set, a station that loses its favorite mark is also
 * taken out of this adapter's list.
 */
package com.zenvinia.shoutcastworldradio.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.core.FavoriteStations;
import com.zenvinia.shoutcastworldradio.data.Station;
import com.zenvinia.utility.adapter.ViewHolderAdapter;

import java.util.List;

public class StationsAdapter extends ViewHolderAdapter<Station> {

    private FavoriteStations stationStore;
    private DisplayImageOptions imageOptions;

    /**
     * Starts false, so by default an unfavorited station stays in the list and only its star
     * changes.
     */
    private boolean removeOnUnfavorite = false;

    public void setRemoveOnUnfavorite(boolean removeOnUnfavorite) {
        this.removeOnUnfavorite = removeOnUnfavorite;
    }

    public StationsAdapter(Activity context, List<Station> stations) {
        super(context, R.layout.item_station, stations);
        stationStore = FavoriteStations.getInstance(context);
        // One options object is shared by all rows: the app icon shows while loading and on
        // failure, images are cached in memory and on disk, and they fade in over 200 ms.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_icon)
                .showImageOnFail(R.drawable.app_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(200))
                .build();
    }

    /**
     * The message depends on the station's current flag: enabled gives the remove message and
     * disabled gives the add message. The station name is passed as the format argument.
     */
    private void confirmFavoriteToggle(final Station station) {
        String message = String.format(station.isEnabled() ?
                        getContext().getString(R.string.fav_remove_message) :
                        getContext().getString(R.string.fav_add_message)
                , station.getName());

        new MaterialDialog.Builder(getContext())
                .title(R.string.fav_title)
                .content(message)
                .positiveText(R.string.fav_yes)
                .negativeText(R.string.fav_no)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        super.onPositive(materialDialog);
                        toggleFavorite(station);
                    }
                })
                .show();
    }

    /**
     * The flag is set before the store update and the redraw, so the star shows the new state.
     * Removal from the list happens only when unfavoriting with removeOnUnfavorite on, after the
     * redraw.
     */
    private void toggleFavorite(Station station) {
        if (station.isEnabled()) {
            station.setEnabled(false);
            stationStore.removeStation(station);
            notifyDataSetChanged();
            if (removeOnUnfavorite) {
                remove(station);
            }
        } else {
            station.setEnabled(true);
            stationStore.addStation(station);
            notifyDataSetChanged();
        }
    }

    @Override
    protected ViewHolderAdapter.ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    class ViewHolder implements ViewHolderAdapter.ViewHolder {

        @Bind(R.id.tvName)
        TextView tvName;

        @Bind(R.id.tvNowPlaying)
        TextView tvNowPlaying;

        @Bind(R.id.tvInfo)
        TextView tvInfo;

        @Bind(R.id.ivLogo)
        ImageView ivLogo;

        @Bind(R.id.ivFavorite)
        ImageView ivStar;

        @Override
        public void initViews(View root) {
            ButterKnife.bind(this, root);
        }

        @Override
        public void bindPosition(int position) {
            final Station s = getItem(position);

            tvName.setText(s.getName());
            // Visibility is set on every bind because rows are reused; the line is hidden when the
            // now-playing text is null or empty.
            tvNowPlaying.setVisibility(TextUtils.isEmpty(s.getNowPlayingInfo()) ? View.GONE : View.VISIBLE);
            tvNowPlaying.setText("Now playing: " + s.getNowPlayingInfo());
            // The two %d conversions need integral values, so getBitRate and getListenerNumber
            // must return integer types or String.format throws.
            tvInfo.setText(String.format("Genre: %s, Bitrate: %d, Listeners: %d", s.getGenre(), s.getBitRate(), s.getListenerNumber()));

            // The icon is set directly when there is no URL, so a reused row never keeps another
            // station's logo.
            if (TextUtils.isEmpty(s.getLogoUrl())) {
                ivLogo.setImageResource(R.drawable.app_icon);
            } else {
                ImageLoader.getInstance().displayImage(s.getLogoUrl(), ivLogo, imageOptions);
            }
            ivStar.setImageResource(s.isEnabled() ? R.drawable.ic_favorite_black : R.drawable.ic_unfavorite);

            // A new listener is made on each bind and captures this row's station, so a reused
            // view always acts on the station it currently shows.
            ivStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmFavoriteToggle(s);
                }
            });
        }
    }

}
