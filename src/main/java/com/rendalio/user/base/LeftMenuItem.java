/*
 * Holds one left-drawer entry, a drawable resource id and a label, as a Parcelable so it can
 * travel in a Parcel or Bundle. writeToParcel and the Parcel constructor must keep the same field
 * order: the int first, then the string.
 */
package com.rendalio.user.base;

import android.os.Parcel;
import android.os.Parcelable;

public class LeftMenuItem implements Parcelable{

    /**
     * Rebuilds items through the protected Parcel constructor; newArray returns an array of nulls
     * of the requested size.
     */
    public static final Parcelable.Creator<LeftMenuItem> CREATOR = new Parcelable.Creator() {
        public LeftMenuItem readItem(Parcel source) {
            return new LeftMenuItem(source);
        }

        public LeftMenuItem[] newItems(int size) {
            return new LeftMenuItem[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return readItem(source);
        }

        @Override
        public Object[] newArray(int size) {
            return newItems(size);
        }
    };

    /**
     * Drawable resource id, which MainLeftMenuAdapter passes to setImageResource.
     */
    private int imageView;
    private String text;


    public LeftMenuItem(int imageView, String text) {
        this.imageView = imageView;
        this.text = text;
    }

    public LeftMenuItem() {
    }

    public int getImageView() {
        return imageView;
    }

    public void setImageView(int imageView) {
        this.imageView = imageView;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.imageView);
        dest.writeString(this.text);
    }

    protected LeftMenuItem(Parcel in) {
        this.imageView = in.readInt();
        this.text = in.readString();
    }
}
