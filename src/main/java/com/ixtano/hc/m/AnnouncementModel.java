/*
 * Holds the login notice's fields as strings and makes them Parcelable, so the notice can be
 * carried in an Intent or Bundle. The Parcel constructor reads the eight strings in exactly the
 * order writeToParcel writes them. Adding, removing or reordering a field means changing both
 * methods together. The getters return the raw values and never pass them through retString, so
 * they can be null.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The login notice, parsed by fastjson from the server's notification. type is txt, img or
 * html; width and height are dp numbers kept as text.
 */
public class AnnouncementModel extends BaseModel implements Parcelable {

    private String type;
    private String title;
    private String content;
    private String image;
    private String url;
    /**
     * Width and height are kept as text, so callers parse them to numbers before using them as
     * sizes.
     */
    private String width;
    private String height;
    private String can_close;   //"1" or empty = can close

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getCan_close() {
        return can_close;
    }

    public void setCan_close(String can_close) {
        this.can_close = can_close;
    }

    /**
     * The no-argument constructor lets fastjson create the object and fill it through the setters.
     */
    public AnnouncementModel() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected AnnouncementModel(Parcel in) {
        this.type = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.image = in.readString();
        this.url = in.readString();
        this.width = in.readString();
        this.height = in.readString();
        this.can_close = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. A null string is written and read back as
        // null.
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.image);
        dest.writeString(this.url);
        dest.writeString(this.width);
        dest.writeString(this.height);
        dest.writeString(this.can_close);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are set.
        return 0;
    }

    /**
     * Parcel rebuilds the object through this field, which must be public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<AnnouncementModel> CREATOR = new Parcelable.Creator<AnnouncementModel>() {
        @Override
        public AnnouncementModel createFromParcel(Parcel source) {
            return new AnnouncementModel(source);
        }

        @Override
        public AnnouncementModel[] newArray(int size) {
            // The array is filled with nulls; the Parcel machinery fills in the entries.
            return new AnnouncementModel[size];
        }
    };
}
