/*
 * Holds one anti-addiction setting (alert text, int quit flag, alert hour) as a Parcelable, and
 * writeToParcel and CREATOR must handle the three fields in the same order.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Anti addiction config
 */

public class AntiAddictionModel extends BaseModel implements Parcelable {
    private String alert_text;   //alert info
    private int is_quit;   //quit flag
    private String hour;   //alert time

    public AntiAddictionModel() {
    }

    /**
     * Fills all three fields at once; CREATOR instead uses the no-argument constructor and then
     * assigns the fields directly.
     */
    public AntiAddictionModel(String alert_text, int is_quit, String hour) {
        this.alert_text = alert_text;
        this.is_quit = is_quit;
        this.hour = hour;
    }

    /**
     * Unlike getHour, this passes the field through retString inherited from BaseModel instead of
     * returning it as stored.
     */
    public String getAlert_text() {
        return retString(alert_text);
    }

    public void setAlert_text(String alert_text) {
        this.alert_text = alert_text;
    }

    public int getIs_quit() {
        return is_quit;
    }

    public void setIs_quit(int is_quit) {
        this.is_quit = is_quit;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alert_text);
        dest.writeInt(this.is_quit);
        dest.writeString(this.hour);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AntiAddictionModel> CREATOR = new Creator<AntiAddictionModel>() {
        @Override
        public AntiAddictionModel createFromParcel(Parcel in) {
            AntiAddictionModel model = new AntiAddictionModel();
            model.alert_text = in.readString();
            model.is_quit = in.readInt();
            model.hour = in.readString();
            return model;
        }

        @Override
        public AntiAddictionModel[] newArray(int size) {
            return new AntiAddictionModel[size];
        }
    };
}
