/*
 * A station record that comes from the server and is passed between screens as a Parcelable. It
 * uses plain getters and setters, and writeToParcel and the Parcel constructor serialize its
 * fields in one fixed order.
 */
package com.rendalio.user.station.list;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 驿站(站点列表与站点详情)
 */
public class Station2 implements Parcelable {

    /**
     * sn : string,站点编号
     * name : string,站点名称
     * img : string,站点图片
     * tel : string,联系电话
     * address : string,地址
     * latitude : double,纬度
     * longitude : double,经度
     * state : Integer,状态
     * nowUsableCount : Integer,当前可借车辆数
     */

    private String sn;
    private String name;
    private String img;
    private String tel;
    private String address;
    private double latitude;
    private double longitude;
    private int state;
    private int nowUsableCount;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getNowUsableCount() {
        return nowUsableCount;
    }

    public void setNowUsableCount(int nowUsableCount) {
        this.nowUsableCount = nowUsableCount;
    }

    @Override
    public int describeContents() {
        // 0 because the station holds no file descriptors.
        return 0;
    }

    /**
     * The Parcel constructor reads the fields in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString gives that null back.
        dest.writeString(this.sn);
        dest.writeString(this.name);
        dest.writeString(this.img);
        dest.writeString(this.tel);
        dest.writeString(this.address);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.state);
        dest.writeInt(this.nowUsableCount);
    }

    /**
     * Lets code create an empty station and fill it through the setters.
     */
    public Station2() {
    }

    /**
     * Reads must follow writeToParcel exactly. A field added to one but not the other shifts every
     * field after it.
     */
    protected Station2(Parcel in) {
        this.sn = in.readString();
        this.name = in.readString();
        this.img = in.readString();
        this.tel = in.readString();
        this.address = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.state = in.readInt();
        this.nowUsableCount = in.readInt();
    }

    /**
     * Parcel readers such as getParcelableExtra look up this field to rebuild the object.
     */
    public static final Creator<Station2> CREATOR = new Creator<Station2>() {
        @Override
        public Station2 createFromParcel(Parcel source) {
            return new Station2(source);
        }

        @Override
        public Station2[] newArray(int size) {
            return new Station2[size];
        }
    };
}
