package com.galnovo.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A host offered for the free trial call: who it is and what a minute costs after the trial. */
public class FreeCallAnchorBean implements Parcelable {
    private String uid;
    private String user_nickname;
    private String avatar;
    private String country_icon;
    private String price;

    public FreeCallAnchorBean() {
    }

    protected FreeCallAnchorBean(Parcel in) {
        uid = in.readString();
        user_nickname = in.readString();
        avatar = in.readString();
        country_icon = in.readString();
        price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(user_nickname);
        dest.writeString(avatar);
        dest.writeString(country_icon);
        dest.writeString(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FreeCallAnchorBean> CREATOR = new Creator<FreeCallAnchorBean>() {
        @Override
        public FreeCallAnchorBean createFromParcel(Parcel in) {
            return new FreeCallAnchorBean(in);
        }

        @Override
        public FreeCallAnchorBean[] newArray(int size) {
            return new FreeCallAnchorBean[size];
        }
    };

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUser_nickname() { return user_nickname; }
    public void setUser_nickname(String user_nickname) { this.user_nickname = user_nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getCountry_icon() { return country_icon; }
    public void setCountry_icon(String country_icon) { this.country_icon = country_icon; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
}
