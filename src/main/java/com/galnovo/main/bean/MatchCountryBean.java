package com.galnovo.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The country of a matched user: its code, name and flag image.
 */
public class MatchCountryBean implements Parcelable {
    private String code;
    private String name;
    private String nationalFlagUrl;

    public MatchCountryBean() {
    }

    protected MatchCountryBean(Parcel in) {
        code = in.readString();
        name = in.readString();
        nationalFlagUrl = in.readString();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNationalFlagUrl() {
        return nationalFlagUrl;
    }

    public void setNationalFlagUrl(String nationalFlagUrl) {
        this.nationalFlagUrl = nationalFlagUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(nationalFlagUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MatchCountryBean> CREATOR = new Creator<MatchCountryBean>() {
        @Override
        public MatchCountryBean createFromParcel(Parcel in) {
            return new MatchCountryBean(in);
        }

        @Override
        public MatchCountryBean[] newArray(int size) {
            return new MatchCountryBean[size];
        }
    };
}
