/*
 * Stores the user's favourite stations in shared preferences under one key. The value is a single
 * XML string: a stationlist element that holds one StationXmlParser element per station. The list
 * is read and parsed lazily on first use and then kept in memory, and each add or remove rewrites
 * the whole string. Contains and remove match stations by name only.
 */
package com.zenvinia.shoutcastworldradio.core;

import android.content.Context;
import android.text.TextUtils;

import com.zenvinia.shoutcastworldradio.api.StationXmlParser;
import com.zenvinia.shoutcastworldradio.data.Station;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FavoriteStations extends PrefsStore {
    private final String prefsName = "FavoriteStations";

    private final String favoriteKey = "keyFavorite";

    private List<Station> favorites;

    protected FavoriteStations(Context context) {
        super(context);
    }

    @Override
    protected String getPrefName() {
        return prefsName;
    }

    /**
     * The single instance lives in the static field shared with PrefsStore, and later calls ignore
     * their context.
     */
    public static FavoriteStations getInstance(Context context) {
        if (instance == null) {
            instance = new FavoriteStations(context);
        }

        return (FavoriteStations) instance;
    }

    public boolean containsStation(Station station) {
        if (favorites == null) {
            loadStations();
        }

        boolean result = false;
        for (Station favoriteStation : favorites) {
            // Favourites with a null or empty name never match, and a null name on the argument
            // also gives false.
            if (!TextUtils.isEmpty(favoriteStation.getName()) && favoriteStation.getName().equals(station.getName())) {
                result = true;
                break;
            }
        }

        return result;
    }

    public void addStation(Station station) {
        if (favorites == null) {
            loadStations();
        }

        // Adds without checking for an existing station of the same name, then rewrites the whole
        // stored list.
        favorites.add(station);
        saveStations(favorites);
    }

    public void removeStation(Station station) {
        if (favorites == null) {
            favorites = loadStations();
        }

        Iterator<Station> it = favorites.iterator();
        while (it.hasNext()) {
            Station temp = it.next();
            // Only the first station with an equal name is removed, and TextUtils.equals treats
            // two null names as equal.
            if (TextUtils.equals(temp.getName(), station.getName())) {
                it.remove();
                saveStations(favorites);
                break;
            }
        }
    }

    public void saveStations(List<Station> stations) {
        // An empty list deletes the key instead of writing an empty stationlist, so the next fresh
        // load yields a new empty list.
        if (stations == null || stations.isEmpty()) {
            instance.removeKey(favoriteKey);

        } else {
            // The given list becomes the in-memory cache, so later adds and removes change that
            // same list object.
            this.favorites = stations;

            StringBuilder xmlDataBuilder = new StringBuilder();
            xmlDataBuilder.append("<stationlist>");
            for (Station station : stations) {
                xmlDataBuilder.append(StationXmlParser.stationToXml(station));
            }

            xmlDataBuilder.append("</stationlist>");

            instance.saveString(favoriteKey, xmlDataBuilder.toString());
        }

    }

    public List<Station> loadStations() {
        if (favorites == null) {
            String xmlData = instance.getString(favoriteKey);

            if (!TextUtils.isEmpty(xmlData)) {
                favorites = StationXmlParser.getInstance(context).parseSearchResults(xmlData);
            } else {
                favorites = new ArrayList<>();
            }
        }

        return favorites;
    }
}
