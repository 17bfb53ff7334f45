package com.galnovo.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a user's photo wall (photos_list of User.GetUserHome): a photo (type 1) or a video
 * (type 2, href is the video and thumb its cover).
 */
public class WallBean implements Parcelable {
    public String id;
    public String thumb;
    public String href;
    public int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** A video wall item. */
    public boolean isVideo() {
        return type == 2;
    }

    public WallBean() {
    }

    protected WallBean(Parcel in) {
        id = in.readString();
        thumb = in.readString();
        href = in.readString();
        type = in.readInt();
    }

    /** Passed whole in an intent (the wall detail screen reads it as "wallBean"). */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(thumb);
        dest.writeString(href);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WallBean> CREATOR = new Creator<WallBean>() {
        @Override
        public WallBean createFromParcel(Parcel in) {
            return new WallBean(in);
        }

        @Override
        public WallBean[] newArray(int size) {
            return new WallBean[size];
        }
    };
}
