/*
 * Rental record that greenDAO stores in RENTAL_INFO through RentalInfoDao and that can be passed
 * between components as a Parcelable. The full constructor takes values in column order for
 * RentalInfoDao.readEntity; writeToParcel and the Parcel constructor must keep one field order,
 * since fields are read back by position only.
 */
package com.rendalio.user.framework.database;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 本地借车记录(表 RENTAL_INFO)
 * state : 0:申请中;1:拒绝;-1:申请超时;-2:开锁失败;2:行程中;3:还车中;4:已结束
 */
public class RentalInfo implements Parcelable {

    /**
     * Null until the row is inserted; RentalInfoDao.updateKeyAfterInsert then sets the new row ID.
     */
    private Long id;
    private String tripId;
    /**
     * Stored in a NOT NULL column, so a record whose state was never set saves 0.
     */
    private int state;
    private String stationSn;
    private String bikeSn;
    private String uid;
    /**
     * Kept in both the table and a Parcel as milliseconds since the epoch.
     */
    private Date createDate;
    private String reason;
    private String applyId;
    /**
     * Primitive and NOT NULL in the table, so a record without a position stores 0.0.
     */
    private double latitude;
    private double longitude;

    public RentalInfo(Long id, String tripId, int state, String stationSn, String bikeSn,
            String uid, Date createDate, String reason, String applyId, double latitude,
            double longitude) {
        this.id = id;
        this.tripId = tripId;
        this.state = state;
        this.stationSn = stationSn;
        this.bikeSn = bikeSn;
        this.uid = uid;
        this.createDate = createDate;
        this.reason = reason;
        this.applyId = applyId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Leaves id null and every number at 0 until the setters fill them.
     */
    public RentalInfo() {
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

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStationSn() {
        return this.stationSn;
    }

    public void setStationSn(String stationSn) {
        this.stationSn = stationSn;
    }

    public String getBikeSn() {
        return this.bikeSn;
    }

    public void setBikeSn(String bikeSn) {
        this.bikeSn = bikeSn;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Date getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getReason() {
        return this.reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getApplyId() {
        return this.applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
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

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag with the value, so a null id survives the trip.
        dest.writeValue(this.id);
        dest.writeString(this.tripId);
        dest.writeInt(this.state);
        dest.writeString(this.stationSn);
        dest.writeString(this.bikeSn);
        dest.writeString(this.uid);
        // -1 stands for no date, so a Date of exactly -1 ms would come back as null; Date(1000)
        // writes 1000 and reads back as Date(1000).
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
        dest.writeString(this.reason);
        dest.writeString(this.applyId);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    protected RentalInfo(Parcel in) {
        // Reads must follow the write order above exactly; a skipped or swapped read shifts every
        // later field.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.tripId = in.readString();
        this.state = in.readInt();
        this.stationSn = in.readString();
        this.bikeSn = in.readString();
        this.uid = in.readString();
        long tmpCreateDate = in.readLong();
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        this.reason = in.readString();
        this.applyId = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild records from a Parcel and to make typed
     * arrays.
     */
    public static final Creator<RentalInfo> CREATOR = new Creator<RentalInfo>() {
        @Override
        public RentalInfo createFromParcel(Parcel source) {
            return new RentalInfo(source);
        }

        @Override
        public RentalInfo[] newArray(int size) {
            return new RentalInfo[size];
        }
    };
}
