package com.galnovo.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A quick-reply phrase of the current user: its id and text (passed between screens as a Parcelable). */
public class CommonWordsBean implements Parcelable {
    public String id;
    public String content;

    public CommonWordsBean() {
    }

    public CommonWordsBean(String id, String content) {
        this.id = id;
        this.content = content;
    }

    protected CommonWordsBean(Parcel in) {
        id = in.readString();
        content = in.readString();
    }

    public static final Creator<CommonWordsBean> CREATOR = new Creator<CommonWordsBean>() {
        @Override
        public CommonWordsBean createFromParcel(Parcel in) {
            return new CommonWordsBean(in);
        }

        @Override
        public CommonWordsBean[] newArray(int size) {
            return new CommonWordsBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
    }
}
