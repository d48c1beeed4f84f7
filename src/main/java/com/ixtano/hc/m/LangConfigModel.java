/*
 * Holds per-language settings (nation, app id, app secret, channel) as a Parcelable, and the
 * Parcel constructor and writeToParcel both handle the four strings in one fixed order.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * multilingual config
 */

public class LangConfigModel extends BaseModel implements Parcelable {

    private String nation;

    private String app_id;

    private String app_secret;

    private String channel;

    /**
     * Returns the raw field, while getApp_id, getApp_secret and getChannel pass theirs through
     * retString from BaseModel, so nation is the only value here returned exactly as stored.
     */
    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getApp_id() {
        return retString(app_id);
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_secret() {
        return retString(app_secret);
    }

    public void setApp_secret(String app_secret) {
        this.app_secret = app_secret;
    }

    public String getChannel() {
        return retString(channel);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public LangConfigModel() {
    }

    /**
     * Prints the raw fields rather than the getter results, so unset values appear as null.
     */
    @Override
    public String toString() {
        return "LangConfigModel{" +
                "nation='" + nation + '\'' +
                ", app_id='" + app_id + '\'' +
                ", app_secret='" + app_secret + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }

    /**
     * Reads nation, app_id, app_secret, channel in the order writeToParcel wrote them. All four
     * are strings, so a reordering would raise no error but would silently swap values between
     * fields.
     */
    protected LangConfigModel(Parcel in) {
        this.nation = in.readString();
        this.app_id = in.readString();
        this.app_secret = in.readString();
        this.channel = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nation);
        dest.writeString(this.app_id);
        dest.writeString(this.app_secret);
        dest.writeString(this.channel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LangConfigModel> CREATOR = new Parcelable.Creator<LangConfigModel>() {
        @Override
        public LangConfigModel createFromParcel(Parcel source) {
            return new LangConfigModel(source);
        }

        @Override
        public LangConfigModel[] newArray(int size) {
            return new LangConfigModel[size];
        }
    };
}
