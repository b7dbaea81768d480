/*
 * Turns XML responses from the station directory into Genre and Station objects, builds a small
 * XML snippet from a station, and pulls a stream address out of plain text. A single shared
 * instance owns one XmlPullParser, and each parse method resets it with setInput on a new string
 * before walking the events, so each call reads one document. Stations from parseStations are
 * checked against the FavoriteStations store to set their enabled flag. When an exception occurs,
 * the list methods return what they collected before it, and getBaseUrl returns an empty string.
 */
package com.zenvinia.shoutcastworldradio.api;

import android.content.Context;
import android.text.TextUtils;

import com.zenvinia.shoutcastworldradio.core.FavoriteStations;
import com.zenvinia.shoutcastworldradio.data.Genre;
import com.zenvinia.shoutcastworldradio.data.Station;
import com.zenvinia.utility.utils.Logger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class StationXmlParser {
    /**
     * This is the shared instance; its parser and favorites store are reused by every call.
     */
    private static StationXmlParser instance;
    private final String baseAttr = "base";
    private final String countAttr = "count";
    private FavoriteStations database;
    private final String genreTag = "genre";
    private final String hasChildrenAttr = "haschildren";
    private XmlPullParser parser = null;
    private XmlPullParserFactory factory = null;
    private final String rootTag = "tunein";

    /**
     * A factory failure is only printed and leaves parser null; getInstance then builds a new
     * instance on its next call.
     */
    private StationXmlParser() {
        try {
            this.factory = XmlPullParserFactory.newInstance();
            this.factory.setNamespaceAware(true);
            this.parser = this.factory.newPullParser();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * The instance is rebuilt when none exists or when the previous parser could not be created.
     * The favorites store is obtained with the application context rather than the caller's
     * context.
     */
    public static StationXmlParser getInstance(Context context) {
        if (instance == null || instance.parser == null) {
            instance = new StationXmlParser();
            instance.database = FavoriteStations.getInstance(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Name and genre are HTML-escaped so quotes or ampersands cannot break the attribute values;
     * the bitrate is written as a plain number.
     */
    public static String stationToXml(Station station) {
        return String.format("<station name=\"%s\" br=\"%d\" genre=\"%s\"  />", TextUtils.htmlEncode(String.valueOf(station.getName())), station.getBitRate(), TextUtils.htmlEncode(String.valueOf(station.getGenre())));
    }

    public String extractUrl(String streamUrl) {
        if (!TextUtils.isEmpty(streamUrl)) {
            String options;
            int index = streamUrl.indexOf("http");
            if (index < 0) {
                return "";
            }
            options = streamUrl.substring(index);
            index = options.indexOf("\n");
            // options always starts with "http", so a newline can never sit at position 0; the
            // space search runs only when no newline exists.
            if (index <= 0) {
                index = options.indexOf(" ");
            }
            if (index > 0) {
                return options.substring(0, index);
            }
            return options;
        }
        return "";
    }

    /**
     * Reads the base attribute of the first tunein element. The result is null if that element
     * lacks the attribute, and empty if no such element appears or parsing fails.
     */
    public String getBaseUrl(String xml) {
        String base = "";
        try {
            this.parser.setInput(new StringReader(xml));
            for (int eventType = this.parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = this.parser.next()) {
                if (eventType == XmlPullParser.START_TAG && rootTag.equals(this.parser.getName())) {
                    base = this.parser.getAttributeValue(null, baseAttr);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            base = "";
        }
        return base;
    }

    /**
     * Every genre element in the document becomes a Genre, nested ones included, since the loop
     * visits all start tags. A missing count or id becomes 0, and hasChildren is true only for the
     * exact value "true". A non-numeric count or id ends the parse, keeping the genres already
     * added.
     */
    public List<Genre> parseGenres(String xml) {
        List<Genre> genres = new ArrayList<>();
        try {
            this.parser.setInput(new StringReader(xml));
            for (int eventType = this.parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = this.parser.next()) {
                if (eventType == XmlPullParser.START_TAG && genreTag.equals(this.parser.getName())) {
                    String genreName = this.parser.getAttributeValue(null, "name");
                    int count;
                    long id;
                    if (this.parser.getAttributeValue(null, countAttr) != null) {
                        count = Integer.parseInt(this.parser.getAttributeValue(null, countAttr));
                    } else {
                        count = 0;
                    }
                    if (this.parser.getAttributeValue(null, "id") != null) {
                        id = Long.parseLong(this.parser.getAttributeValue(null, "id"));
                    } else {
                        id = 0;
                    }
                    genres.add(new Genre.GenreBuilder().withId(id).withName(genreName).withCount(count).withHasChildren("true".equals(this.parser.getAttributeValue(null, hasChildrenAttr))).build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return genres;
    }

    public ArrayList<Station> parseStations(String xml) {
        // Favorites are loaded before the loop so that containsStation reflects the stored list
        // when each station's enabled flag is set.
        this.database.loadStations();
        ArrayList<Station> stations = new ArrayList<>();
        try {
            this.parser.setInput(new StringReader(xml));
            for (int eventType = this.parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = this.parser.next()) {
                if (eventType == XmlPullParser.START_TAG && "station".equals(this.parser.getName())) {
                    // The id attribute is required: a missing or non-numeric id throws, and the
                    // catch below then returns only the stations read before it.
                    Station station = new Station.StationBuilder().withId(Long.parseLong(this.parser.getAttributeValue(null, "id"))).withName(this.parser.getAttributeValue(null, "name")).withBitRate(intAttribute("br")).withGenre(this.parser.getAttributeValue(null, "genre")).withListenerNumber(intAttribute("lc")).withLogoUrl(this.parser.getAttributeValue(null, "logo")).withNowPlayingInfo(this.parser.getAttributeValue(null, "ct")).build();
                    station.setEnabled(this.database.containsStation(station));
                    stations.add(station);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.print("Parse stations count: " + stations.size());
        return stations;
    }

    // A missing bitrate or listener count reads as 0, as a missing genre count does.
    private int intAttribute(String name) {
        String value = this.parser.getAttributeValue(null, name);
        return value != null ? Integer.parseInt(value) : 0;
    }

    /**
     * Search results carry only name, bitrate and genre, and each is marked enabled without
     * consulting favorites. Here br is parsed directly, unlike in parseStations, so a station
     * without it ends the parse.
     */
    public ArrayList<Station> parseSearchResults(String xml) {
        ArrayList<Station> stations = new ArrayList<>();
        try {
            this.parser.setInput(new StringReader(xml));
            for (int eventType = this.parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = this.parser.next()) {
                if (eventType == XmlPullParser.START_TAG && "station".equals(this.parser.getName())) {
                    stations.add(new Station.StationBuilder().withName(this.parser.getAttributeValue(null, "name")).withBitRate(Integer.parseInt(this.parser.getAttributeValue(null, "br"))).withGenre(this.parser.getAttributeValue(null, "genre")).withEnabled(true).build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stations;
    }
}
