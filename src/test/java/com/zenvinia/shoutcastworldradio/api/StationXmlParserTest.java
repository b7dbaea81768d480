/*
 * Feeds hand-written directory XML and playlist text into the parser singleton and checks what it
 * returns. The checks cover station attributes with the favorite mark, the tune-in base, genre
 * defaults, stream URLs taken from playlists, and favorites written out as XML and read back. The
 * parser is rebuilt for each test after the singleton fields are cleared.
 */
package com.zenvinia.shoutcastworldradio.api;

import static org.junit.Assert.*;

import com.zenvinia.shoutcastworldradio.TestSupport;
import com.zenvinia.shoutcastworldradio.core.FavoriteStations;
import com.zenvinia.shoutcastworldradio.data.Genre;
import com.zenvinia.shoutcastworldradio.data.Station;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StationXmlParserTest {
    // Elements come both self-closed and with an end tag of their own.
    private static final String STATIONS = "<stationlist><tunein base=\"/sbin/tunein-station.pls\"></tunein>"
            + "<station name=\"Jazz FM\" id=\"42\" br=\"128\" genre=\"Jazz\" lc=\"7\" ct=\"Song A\" logo=\"http://logo.example/j.png\"/>"
            + "<station name=\"Rock One\" id=\"43\" br=\"64\" genre=\"Rock\" lc=\"3\"></station></stationlist>";

    private StationXmlParser parser;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // Created after the reset, so each test gets a parser bound to the current test
        // application.
        parser = StationXmlParser.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void stationsCarryTheirAttributesAndFavoriteMark() {
        // This favorite has only a name, yet it marks the parsed Rock One: isEnabled is false for
        // Jazz FM and true for Rock One.
        FavoriteStations.getInstance(RuntimeEnvironment.getApplication())
                .addStation(new Station.StationBuilder().withName("Rock One").build());

        List<Station> stations = parser.parseStations(STATIONS);

        assertEquals(2, stations.size());
        Station jazz = stations.get(0);
        assertEquals("Jazz FM", jazz.getName());
        assertEquals(42, jazz.getId());
        assertEquals(128, jazz.getBitRate());
        assertEquals("Jazz", jazz.getGenre());
        assertEquals(7, jazz.getListenerNumber());
        assertEquals("Song A", jazz.getNowPlayingInfo());
        assertEquals("http://logo.example/j.png", jazz.getLogoUrl());
        assertFalse(jazz.isEnabled());
        // Without a ct attribute there is no now-playing text
        assertEquals("", stations.get(1).getNowPlayingInfo());
        assertTrue(stations.get(1).isEnabled());
        // The base is read from a tunein element closed by its own end tag.
        assertEquals("/sbin/tunein-station.pls", parser.getBaseUrl(STATIONS));
    }

    @Test
    public void genresDefaultAMissingCountAndId() {
        // Jazz has a child element inside it and Pop has no id or count attributes; both must
        // still parse, with the missing numbers as 0.
        List<Genre> genres = parser.parseGenres("<genrelist><genre name=\"Jazz\" id=\"5\" count=\"12\" haschildren=\"true\">"
                + "<tag>x</tag></genre><genre name=\"Pop\"/></genrelist>");

        assertEquals(2, genres.size());
        assertEquals("Jazz", genres.get(0).getName());
        assertEquals(5, genres.get(0).getId());
        assertEquals(12, genres.get(0).getCount());
        assertEquals("Pop", genres.get(1).getName());
        assertEquals(0, genres.get(1).getId());
        assertEquals(0, genres.get(1).getCount());
    }

    @Test
    public void streamUrlIsTakenOutOfAPlaylist() {
        // From a playlist the File1 value is taken.
        assertEquals("http://stream.example:8000/live",
                parser.extractUrl("[playlist]\nnumberofentries=1\nFile1=http://stream.example:8000/live\nTitle1=Jazz\n"));
        // Plain text gives its first token, cut at the space.
        assertEquals("http://stream.example/a", parser.extractUrl("http://stream.example/a more"));
        // A playlist without entries and an empty string both give an empty result, not null.
        assertEquals("", parser.extractUrl("[playlist]\nnumberofentries=0\n"));
        assertEquals("", parser.extractUrl(""));
    }

    @Test
    public void favoritesWrittenAsXmlReadBack() {
        Station station = new Station.StationBuilder().withName("Jazz FM").withBitRate(128).withGenre("Jazz").build();
        // Ampersands and double quotes must be escaped in XML attributes; getting them back
        // unchanged shows that the writer escapes them and the parser unescapes them.
        Station marked = new Station.StationBuilder().withName("R&B \"Hits\"").withGenre("Rock & \"Soul\"").build();

        // Each stationToXml result is wrapped in one stationlist root, as a directory answer is.
        List<Station> back = parser.parseSearchResults("<stationlist>" + StationXmlParser.stationToXml(station)
                + StationXmlParser.stationToXml(marked) + "</stationlist>");

        assertEquals(2, back.size());
        assertEquals("Jazz FM", back.get(0).getName());
        assertEquals(128, back.get(0).getBitRate());
        assertEquals("Jazz", back.get(0).getGenre());
        assertTrue(back.get(0).isEnabled());
        assertEquals("R&B \"Hits\"", back.get(1).getName());
        assertEquals("Rock & \"Soul\"", back.get(1).getGenre());
    }
}
