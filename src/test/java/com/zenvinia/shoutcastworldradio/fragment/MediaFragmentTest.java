/*
 * Checks the retained MediaFragment player against Robolectric's media player and notification
 * shadows. setUp registers a 60-second stream, builds MainActivity and finds the player by its
 * tag. Each test sends a station change through StationChangeBroadcaster, then reads the play/stop
 * control's tag and the single posted notification. That notification's first action toggles
 * playback and its second action closes the player. The tests cover toggling and closing, a stop
 * during buffering that ignores late callbacks, and a change with an empty URL.
 */
package com.zenvinia.shoutcastworldradio.fragment;

import static com.zenvinia.shoutcastworldradio.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaFragmentTest {
    private static final String STREAM = "http://stream.example/live";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MediaFragment player;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        // MediaInfo(60000, 0) gives a 60000 ms duration and no preparation delay, so the stream
        // prepares as soon as the looper idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        player = (MediaFragment) activity.getSupportFragmentManager().findFragmentByTag("MediaFragment");
    }

    @Test
    public void stationChangePlaysAndTheNotificationControlsPlayback() throws Exception {
        StationChangeBroadcaster.broadcastStationChange(activity, STREAM, "Jazz FM");
        idle();

        assertFalse(player.isHidden());
        assertEquals("Jazz FM", ((TextView) player.getView().findViewById(R.id.tvStationName)).getText().toString());
        // The control's tag holds the id of the drawable it shows, so the stop icon means the
        // stream is playing.
        assertEquals(R.drawable.ic_button_stop, control());
        assertEquals("Jazz FM", notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Stop", notification().actions[0].title.toString());

        notification().actions[0].actionIntent.send();
        idle();
        assertEquals(R.drawable.ic_button_play, control());
        assertEquals("Play", notification().actions[0].title.toString());

        notification().actions[0].actionIntent.send();
        idle();
        assertEquals(R.drawable.ic_button_stop, control());
        assertEquals("Stop", notification().actions[0].title.toString());

        // Action 1 closes the player: the fragment hides and its notification is cancelled.
        notification().actions[1].actionIntent.send();
        idle();
        assertTrue(player.isHidden());
        assertEquals(0, shadowOf(notificationManager()).getAllNotifications().size());

        // The retained player stays closed when the activity is rebuilt, as on rotation
        controller.recreate();
        idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("MediaFragment").isHidden());
    }

    @Test
    public void aPlayerStoppedWhileBufferingIgnoresItsLateCallbacks() throws Exception {
        final List<MediaPlayer> created = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
                created.add(mediaPlayer);
            }
        });
        String slow = "http://stream.example/slow";
        // A 5000 ms preparation delay keeps this stream buffering while Stop is sent.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(slow), new ShadowMediaPlayer.MediaInfo(60000, 5000));
        StationChangeBroadcaster.broadcastStationChange(activity, slow, "Slow FM");
        idle();
        notification().actions[0].actionIntent.send(); // Stop while it buffers
        idle();

        // Firing prepared and then error by hand on the first created player gives callbacks that
        // arrive after the stop. Neither is expected to restart playback or show the error toast.
        shadowOf(created.get(0)).invokePreparedListener();
        shadowOf(created.get(0)).invokeErrorListener(1, 0);
        idle();

        assertEquals(R.drawable.ic_button_play, control());
        assertEquals("Play", notification().actions[0].title.toString());
        assertFalse(ShadowToast.showedToast("Cant play this station. Please try again later!"));
    }

    @Test
    public void stationChangeWithoutUrlShowsTheNameWithNothingPlaying() {
        StationChangeBroadcaster.broadcastStationChange(activity, STREAM, "Jazz FM");
        idle();

        // An empty URL still shows the new name but leaves nothing playing, so the control falls
        // back to play.
        StationChangeBroadcaster.broadcastStationChange(activity, "", "Rock One");
        idle();

        assertFalse(player.isHidden());
        assertEquals("Rock One", ((TextView) player.getView().findViewById(R.id.tvStationName)).getText().toString());
        assertEquals(R.drawable.ic_button_play, control());
        assertEquals("Play", notification().actions[0].title.toString());
    }

    private int control() {
        // The tag is cast to Integer because it carries a drawable resource id.
        return (Integer) player.getView().findViewById(R.id.ivPlayPause).getTag();
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification notification() {
        // Asserting exactly one notification first keeps the tests from reading a stale or extra
        // one.
        assertEquals(1, shadowOf(notificationManager()).getAllNotifications().size());
        return shadowOf(notificationManager()).getAllNotifications().get(0);
    }
}
