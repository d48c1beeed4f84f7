/*
 * Carries a picture address and a link between Android components as a Parcelable. writeToParcel
 * writes image and then url, and the Parcel constructor reads them back in that same order, so a
 * field added to one must be added to the other at the same place.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The exit dialog's picture and link, from the config's quit_config.
 */
public class QuitModel extends BaseModel implements Parcelable {

    private String image;
    private String url;

    public QuitModel(String image, String url) {
        this.image = image;
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    protected QuitModel(Parcel in) {
        this.image = in.readString();
        this.url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel framework finds this static field by name to rebuild objects; newArray backs
     * arrays of the type.
     */
    public static final Parcelable.Creator<QuitModel> CREATOR = new Parcelable.Creator<QuitModel>() {
        @Override
        public QuitModel createFromParcel(Parcel source) {
            return new QuitModel(source);
        }

        @Override
        public QuitModel[] newArray(int size) {
            return new QuitModel[size];
        }
    };
}
