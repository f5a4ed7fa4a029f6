/*
 * Holds one station item's serial number and integer state, and lets Android pass it between
 * components as a Parcelable. The nested Status enum maps a state code to its display text.
 */
package com.rendalio.user.station.list;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 驿站
 */
public class Station implements Parcelable {

    /**
     * Each constant pairs an integer code, matching the values kept in state, with its display
     * text.
     */
    public enum Status {
        NORMAL(1, "正常"),
        BORROWED(2, "已借出"),
        REPAIR(3, "待修理");

        private int key;
        private String value;

        Status(int key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Scans the constants in declaration order and returns the text of the first match, so key
         * 2 gives BORROWED's text. A key no constant has, such as 0, yields an empty string rather
         * than null.
         */
        public static String getValueByKey(int key) {
            String value = "";
            for (Status status : values()) {
                if (status.key == key) {
                    value = status.value;
                    break;
                }
            }
            return value;
        }
    }

    /**
     * sn : string,接口站序列号
     * state : Integer,状态（1:正常;2:已借出;3:待维修）
     */

    private String sn;
    private int state;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sn is written first and state second; the Parcel constructor must read them back in this
        // same order, or the fields come back mixed up.
        dest.writeString(this.sn);
        dest.writeInt(this.state);
    }

    public Station() {
    }

    protected Station(Parcel in) {
        this.sn = in.readString();
        this.state = in.readInt();
    }

    public static final Creator<Station> CREATOR = new Creator<Station>() {
        @Override
        public Station createFromParcel(Parcel source) {
            return new Station(source);
        }

        @Override
        public Station[] newArray(int size) {
            return new Station[size];
        }
    };
}
