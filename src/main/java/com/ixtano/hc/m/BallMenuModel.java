/*
 * Describes one ball menu entry (label, int visibility flag, base URL, icon URL, int badge flag)
 * and makes it Parcelable; the Parcel constructor and writeToParcel must keep the same field
 * order.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ball menu
 */

public class BallMenuModel extends BaseModel implements Parcelable {

    private String menu_name;   // 显示名称
    private int is_show;   //是否显示
    private String base_url;   //base_url
    private String icon;        //icon_url
    private int badge;  //是否显示色块

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public BallMenuModel() {
    }

    /**
     * Rebuilds the model from a Parcel written by writeToParcel, reading string, int, string,
     * string, int in that exact order; any mismatch would shift every later value into the wrong
     * field.
     */
    protected BallMenuModel(Parcel in) {
        this.menu_name = in.readString();
        this.is_show = in.readInt();
        this.base_url = in.readString();
        this.icon = in.readString();
        this.badge = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.menu_name);
        dest.writeInt(this.is_show);
        dest.writeString(this.base_url);
        dest.writeString(this.icon);
        dest.writeInt(this.badge);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static final field by the name CREATOR to unparcel the class;
     * newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<BallMenuModel> CREATOR = new Parcelable.Creator<BallMenuModel>() {
        @Override
        public BallMenuModel createFromParcel(Parcel source) {
            return new BallMenuModel(source);
        }

        @Override
        public BallMenuModel[] newArray(int size) {
            return new BallMenuModel[size];
        }
    };
}
