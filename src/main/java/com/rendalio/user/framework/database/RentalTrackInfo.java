/*
 * One recorded location in a trip, stored in RENTAL_TRACK_INFO by RentalTrackInfoDao and passable
 * as a Parcelable; the Parcel write and read orders must match field for field.
 */
package com.rendalio.user.framework.database;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 行程轨迹点(表 RENTAL_TRACK_INFO),time 为定位时间
 */
public class RentalTrackInfo implements Parcelable {

    /**
     * Null until inserted; the DAO then fills it from the new row ID.
     */
    private Long id;
    /**
     * The table declares no foreign key, so points are linked to a trip only by an equal value
     * here.
     */
    private String tripId;
    private double latitude;
    private double longitude;
    /**
     * Kept as epoch milliseconds in the table's INTEGER column and in a Parcel.
     */
    private Date time;

    public RentalTrackInfo(Long id, String tripId, double latitude, double longitude,
            Date time) {
        this.id = id;
        this.tripId = tripId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public RentalTrackInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTripId() {
        return this.tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Date getTime() {
        return this.time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.tripId);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        // -1 marks a missing time, so a time of exactly -1 ms reads back as null.
        dest.writeLong(this.time != null ? this.time.getTime() : -1);
    }

    protected RentalTrackInfo(Parcel in) {
        // Reads mirror writeToParcel: id, tripId, latitude, longitude, then time.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.tripId = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        long tmpTime = in.readLong();
        this.time = tmpTime == -1 ? null : new Date(tmpTime);
    }

    /**
     * Required by Parcelable to rebuild points and create typed arrays.
     */
    public static final Creator<RentalTrackInfo> CREATOR = new Creator<RentalTrackInfo>() {
        @Override
        public RentalTrackInfo createFromParcel(Parcel source) {
            return new RentalTrackInfo(source);
        }

        @Override
        public RentalTrackInfo[] newArray(int size) {
            return new RentalTrackInfo[size];
        }
    };
}
