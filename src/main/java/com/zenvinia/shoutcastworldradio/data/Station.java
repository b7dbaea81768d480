/*
 * Station data object that is passed between Android components as a Parcelable and built in code
 * through StationBuilder. Writing to and reading from a Parcel use one fixed field order, and the
 * builder copies all of its fields into a new Station.
 */
package com.zenvinia.shoutcastworldradio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Station implements Parcelable {
    /**
     * Both constructors overwrite these empty-string and zero defaults, so the defaults hold only
     * until the constructor body runs.
     */
    private String name = "";

    private long id;// station id

    private int bitRate = 0; // bitrate

    private String genre = ""; // genre

    private int listenerNumber = 0; // number of listener

    private String nowPlayingInfo = ""; // current playing info

    private String logoUrl = "";

    private boolean enabled = false; // indicate this station is enabled or not

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field means changing both methods together, or values land in the wrong fields.
     */
    protected Station(Parcel in) {
        name = in.readString();
        id = in.readLong();
        bitRate = in.readInt();
        genre = in.readString();
        listenerNumber = in.readInt();
        nowPlayingInfo = in.readString();
        logoUrl = in.readString();
        // The flag travels as one byte, written as 1 for true and 0 for false.
        enabled = in.readByte() != 0;
    }

    /**
     * Any builder field left unset arrives as null, 0 or false and replaces the defaults, so
     * getName, getGenre and getLogoUrl can return null.
     */
    private Station(StationBuilder builder) {
        setName(builder.name);
        setId(builder.id);
        setBitRate(builder.bitRate);
        setGenre(builder.genre);
        setListenerNumber(builder.listenerNumber);
        setNowPlayingInfo(builder.nowPlayingInfo);
        setLogoUrl(builder.logoUrl);
        setEnabled(builder.enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getNowPlayingInfo() {
        // Unlike the other string getters, this one maps a null value to an empty string.
        return nowPlayingInfo == null ? "" : nowPlayingInfo;
    }

    public void setNowPlayingInfo(String nowPlayingInfo) {
        this.nowPlayingInfo = nowPlayingInfo;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public int getListenerNumber() {
        return listenerNumber;
    }

    public void setListenerNumber(int listenerNumber) {
        this.listenerNumber = listenerNumber;
    }

    @Override
    public String toString() {
        // Debug text; the enabled flag is not included.
        return "Station{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", bitRate=" + bitRate +
                ", genre='" + genre + '\'' +
                ", listenerNumber=" + listenerNumber +
                ", nowPlayingInfo='" + nowPlayingInfo + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not used, and the eight values are written in the order the Parcel constructor
        // reads them back.
        dest.writeString(name);
        dest.writeLong(id);
        dest.writeInt(bitRate);
        dest.writeString(genre);
        dest.writeInt(listenerNumber);
        dest.writeString(nowPlayingInfo);
        dest.writeString(logoUrl);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    /**
     * Parcelable needs this: it rebuilds a Station through the Parcel constructor and makes typed
     * arrays for parcelled collections.
     */
    public static final Creator<Station> CREATOR = new Creator<Station>() {
        @Override
        public Station createFromParcel(Parcel in) {
            return new Station(in);
        }

        @Override
        public Station[] newArray(int size) {
            return new Station[size];
        }
    };


    /**
     * Chained builder whose fields start as null, 0 or false. Each with-method sets one field and
     * returns this, and build copies every field into a new Station.
     */
    public static final class StationBuilder {
        private String name;
        private long id;
        private int bitRate;
        private String genre;
        private int listenerNumber;
        private String nowPlayingInfo;
        private String logoUrl;
        private boolean enabled;

        public StationBuilder() {
        }

        public StationBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public StationBuilder withId(long id) {
            this.id = id;
            return this;
        }

        public StationBuilder withBitRate(int bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public StationBuilder withGenre(String genre) {
            this.genre = genre;
            return this;
        }

        public StationBuilder withListenerNumber(int listenerNumber) {
            this.listenerNumber = listenerNumber;
            return this;
        }

        public StationBuilder withNowPlayingInfo(String nowPlayingInfo) {
            this.nowPlayingInfo = nowPlayingInfo;
            return this;
        }

        public StationBuilder withLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
            return this;
        }

        public StationBuilder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Station build() {
            // Each call returns a new Station, so later with-calls do not change stations that
            // were already built.
            return new Station(this);
        }
    }
}
