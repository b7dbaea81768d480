/*
 * Sends the station change as an implicit broadcast with no package set, unlike the notification's
 * intents.
 */
package com.zenvinia.shoutcastworldradio.fragment;

import android.content.Context;
import android.content.Intent;

/**
 * Tells MediaFragment's receiver which station to show and play.
 */
public class StationChangeBroadcaster {
    public static void broadcastStationChange(Context context, String url, String name) {
        // The action and both extra keys are matched as exact strings, and a receiver reading
        // other keys gets null.
        Intent intent = new Intent("action.change.radio.station");
        intent.putExtra("stationUrl", url);
        intent.putExtra("stationName", name);
        context.sendBroadcast(intent);
    }
}
