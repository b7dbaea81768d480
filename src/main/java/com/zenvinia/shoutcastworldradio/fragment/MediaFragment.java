/*
 * A mini player that is hidden and shown inside its activity, driven by broadcasts and by its own
 * buttons. A receiver registered in onAttach handles the change-station, play, stop and close
 * actions. playUrl builds a MediaPlayer that prepares asynchronously, and releasePlayer hands the
 * old player to a background thread for release. The state field decides which control
 * updateControls shows and whether the notification reports playing. Most state changes are
 * followed by updateControls and updateNotification, which keeps the view, the notification and
 * the player in step.
 */
package com.zenvinia.shoutcastworldradio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.activity.MainActivity;
import com.zenvinia.shoutcastworldradio.notification.PlayerNotification;
import com.zenvinia.utility.fragment.BaseFragment;
import com.zenvinia.utility.utils.Logger;

public class MediaFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * NotPrepare holds until the first station arrives and again after closePlayer; releasePlayer
     * sets Stop. initViews relies on this to keep a never-used or closed player hidden.
     */
    private PlaybackState state = PlaybackState.NotPrepare;

    private String stationName = "";
    /**
     * The last URL that reached the player-building part of playUrl. The play action and the play
     * button replay it.
     */
    private String stationUrl = "";

    private MediaPlayer player;

    @Bind(R.id.ivPlayPause)
    ImageView ivPlayPause;

    @Bind(R.id.tvStationName)
    TextView tvStationName;

    @Bind(R.id.ivClose)
    View btnClose;

    @Bind(R.id.progressBar)
    View mProgressBar;

    private PlayerNotification notification;

    /**
     * Starts true so the first onResume hides the player. closePlayer sets it again while the
     * activity is paused, so the hide, which commits a fragment transaction, is put off until
     * resume.
     */
    private boolean showOnResume = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_media_player;
    }

    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A non-empty URL starts playback. An empty one stops any current player but still
            // shows the player with the new name.
            if ("action.change.radio.station".equals(action)) {
                stationName = intent.getStringExtra("stationName");
                String link = intent.getStringExtra("stationUrl");
                if (!TextUtils.isEmpty(link)) {
                    playUrl(link);
                    Logger.info(String.format("Change radio station name: %s and link: %s", stationName, link));
                } else {
                    releasePlayer();
                    Logger.info(String.format("Change radio station name: %s", stationName));
                }

                tvStationName.setText(stationName);
                updateControls();
                showPlayer();
                updateNotification();
            } else if ("action.close.media.player".equals(action)) {
                closePlayer();
                Logger.info("ACTION_CLOSE_MEDIA_PLAYER. Is visible? : " + isVisible());
                if (notification != null) {
                    notification.cancel();
                    Logger.info("Cancel notification button");
                }
            } else if ("action.play.media.player".equals(action)) {
                // Replays stationUrl. With the same URL, playUrl leaves a preparing player alone
                // and only resumes a prepared one.
                playUrl(stationUrl);
                updateControls();
                updateNotification();
            } else if ("action.stop.media.player".equals(action)) {
                releasePlayer();
                updateControls();
                updateNotification();
            }

        }
    };

    private void updateNotification() {
        if (notification != null) {
            // Preparing counts as playing, so the notification already shows playing while the
            // stream is still buffering.
            boolean isPlaying = state != PlaybackState.NotPrepare && state != PlaybackState.Stop;
            notification.show(stationName, isPlaying);
        }
    }

    private void updateControls() {
        // The drawable id serves both as the icon and as the tag that togglePlayPause reads back
        // to choose its action.
        int lastTag = R.drawable.ic_button_play;
        switch (state) {
            case Prepared:
                // Only Prepared reads player. Every path that nulls player also sets Stop or
                // NotPrepare.
                if (player.isPlaying()) {
                    lastTag = R.drawable.ic_button_stop;
                } else {
                    lastTag = R.drawable.ic_button_play;
                }
                mProgressBar.setVisibility(View.GONE);
                ivPlayPause.setVisibility(View.VISIBLE);
                break;
            case Preparing:
                lastTag = R.drawable.ic_button_stop;
                mProgressBar.setVisibility(View.VISIBLE);
                ivPlayPause.setVisibility(View.GONE);
                break;
            case Stop:
                lastTag = R.drawable.ic_button_play;
                mProgressBar.setVisibility(View.GONE);
                ivPlayPause.setVisibility(View.VISIBLE);
                break;
            // The tag keeps its play default, but the button is hidden behind the progress view.
            case NotPrepare:
                mProgressBar.setVisibility(View.VISIBLE);
                ivPlayPause.setVisibility(View.GONE);
                break;
            // A state not listed above gets resource and tag 0, which togglePlayPause treats as no
            // action.
            default:
                lastTag = 0;
                break;
        }
        ivPlayPause.setImageResource(lastTag);
        ivPlayPause.setTag(lastTag);
    }


    private void playUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.info("Media link is Empty");
            Toast.makeText(activity, "Can't play the station at this moment, please play it next time!", Toast.LENGTH_SHORT).show();
            return;
        }

        // For the same URL, a preparing player is left to finish and a prepared one is resumed if
        // paused rather than rebuilt. Stop and NotPrepare fall through and build a new player.
        if (url.equals(stationUrl)) {
            if (state == PlaybackState.Preparing) {
                return;
            }

            if (state == PlaybackState.Prepared) {
                if (!player.isPlaying()) {
                    player.start();
                }
                return;
            }
        }

        stationUrl = url;

        // This also sets state to Stop; the line after prepareAsync changes it to Preparing.
        releasePlayer();

        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            player.prepareAsync();
            state = PlaybackState.Preparing;
            // The listeners are set after prepareAsync. MediaPlayer delivers its callbacks through
            // the looper of the thread that created it, and here that is the calling UI thread, so
            // none can run before this method returns.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Logger.info("onPrepared");
                    // A player that was stopped or replaced before it finished preparing changes
                    // nothing.
                    if (mp == player) {
                        state = PlaybackState.Prepared;
                        player.start();
                        updateControls();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Logger.info("onError: " + what);
                    // Like onPrepared, an error from a stopped or replaced player changes nothing.
                    if (mp == player) {
                        Toast.makeText(activity, "Cant play this station. Please try again later!", Toast.LENGTH_SHORT).show();
                        releasePlayer();
                        updateControls();
                        updateNotification();
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call an OnCompletionListener.
                    return true;
                }
            });
        } catch (Exception e) {
            // setDataSource can throw, for example for a malformed URL. The half-built player is
            // then released and the state ends as Stop.
            releasePlayer();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            // The field is nulled first so that callbacks from the old player fail their mp ==
            // player checks. release() then runs on a new thread instead of the calling one.
            final MediaPlayer oldPlayer = player;
            player = null;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    oldPlayer.release();
                }
            }).start();

        }
        // This runs even when there was no player, so every call to releasePlayer leaves the state
        // at Stop.
        state = PlaybackState.Stop;
    }


    private void registerActionReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("action.change.radio.station");
        intent.addAction("action.close.media.player");
        intent.addAction("action.play.media.player");
        intent.addAction("action.stop.media.player");

        // From API 33 a runtime receiver must declare its export flag; RECEIVER_NOT_EXPORTED keeps
        // other apps from delivering these actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(commandReceiver, intent, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(commandReceiver, intent);
        }
    }

    @Override
    protected void initViews(View rootView) {
        ButterKnife.bind(this, rootView);

        // Keeps the state, the player and stationName across activity recreation; only the views
        // are rebound.
        setRetainInstance(true);

        ivPlayPause.setOnClickListener(this);

        btnClose.setOnClickListener(this);

        notification = PlayerNotification.getInstance(activity);

        // With the retained instance, a rebuilt view restores the station name and controls unless
        // nothing has played yet or the player was closed.
        if (state == PlaybackState.NotPrepare) {
            hidePlayer();
        } else {
            showPlayer();
            tvStationName.setText(stationName);
            updateControls();
        }

    }

    @Override
    protected void afterViewInflated(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debug("Is fragment visible in onResume: " + isVisible());

        // The first resume after creation hides the player. Later resumes hide it only when
        // closePlayer has put the hide off.
        if (showOnResume) {
            hidePlayer();
            showOnResume = false;
        }
    }

    private void togglePlayPause() {
        // A null tag means updateControls has not yet run for this view, so the click is ignored.
        if (ivPlayPause.getTag() != null) {
            int resId = (Integer) ivPlayPause.getTag();
            switch (resId) {
                // The play icon shows for Stop, NotPrepare or a paused Prepared player, and
                // playUrl then resumes or rebuilds. The stop icon shows for Preparing or a playing
                // player, and releases it.
                case R.drawable.ic_button_play:
                    playUrl(stationUrl);
                    break;
                case R.drawable.ic_button_stop:
                    releasePlayer();
                    break;
            }
            updateControls();
            updateNotification();
        }
    }

    private void closePlayer() {
        releasePlayer();
        // This overrides the Stop that releasePlayer set, so a rebuilt view starts hidden and the
        // notification reads as not playing.
        state = PlaybackState.NotPrepare;

        // If the host activity is not MainActivity, the player is not hidden here and no hide is
        // put off.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            if (((MainActivity) getActivity()).isPaused()) {
                showOnResume = true;
            } else {
                hidePlayer();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPlayPause:
                togglePlayPause();
                break;

            case R.id.ivClose:
                closePlayer();
                if (notification != null) {
                    notification.cancel();
                }
                break;
        }
    }

    public void hidePlayer() {
        if (activity == null) {
            return;
        }

        Logger.debug("Hide Media Player");
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .hide(this)
                .commit();
    }

    public void showPlayer() {
        // Skipping an already visible player avoids committing a show transaction again on every
        // station change.
        if (activity == null || isVisible()) {
            return;
        }

        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .show(this)
                .commit();
        Logger.debug("Show Media Player");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The receiver lives from attach to detach, longer than the view does. After recreation, a
        // retained instance registers it again with the new activity.
        registerActionReceiver();
        Logger.debug("onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity.unregisterReceiver(commandReceiver);
        Logger.debug("onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing here rather than in onDestroyView lets playback go on across view rebuilds. It
        // stops only when the fragment itself is destroyed.
        releasePlayer();
        if (notification != null) {
            notification.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Preparing and Prepared always hold a non-null player. NotPrepare is the starting state and
     * Stop follows every release.
     */
    private enum PlaybackState {
        Preparing, Prepared, NotPrepare, Stop;
    }
}
