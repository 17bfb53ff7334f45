package com.galnovo.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The host a user was matched with: id, name, intro, age, gender, avatar, the cover resource
 * shown while matching, country and profile / interest labels. Passed between the match screens
 * as the intent extra "matchV2ParamAudMatchSuccessInfo".
 */
public class MatchV2InfoBean implements Parcelable {
    private String anchorId;
    private String name;
    private String intr;
    private String avatar;
    private String resource;
    private int age;
    private int gender;
    private MatchCountryBean countryInfo = new MatchCountryBean();
    private List<String> labels = new ArrayList<>();
    private List<String> interestLabels = new ArrayList<>();

    public MatchV2InfoBean() {
    }

    protected MatchV2InfoBean(Parcel in) {
        anchorId = in.readString();
        name = in.readString();
        intr = in.readString();
        avatar = in.readString();
        resource = in.readString();
        age = in.readInt();
        gender = in.readInt();
        countryInfo = in.readParcelable(MatchCountryBean.class.getClassLoader());
        labels = in.createStringArrayList();
        interestLabels = in.createStringArrayList();
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntr() {
        return intr;
    }

    public void setIntr(String intr) {
        this.intr = intr;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public MatchCountryBean getCountryInfo() {
        return countryInfo;
    }

    public void setCountryInfo(MatchCountryBean countryInfo) {
        this.countryInfo = countryInfo;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public List<String> getInterestLabels() {
        return interestLabels;
    }

    public void setInterestLabels(List<String> interestLabels) {
        this.interestLabels = interestLabels;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(anchorId);
        dest.writeString(name);
        dest.writeString(intr);
        dest.writeString(avatar);
        dest.writeString(resource);
        dest.writeInt(age);
        dest.writeInt(gender);
        dest.writeParcelable(countryInfo, flags);
        dest.writeStringList(labels);
        dest.writeStringList(interestLabels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MatchV2InfoBean> CREATOR = new Creator<MatchV2InfoBean>() {
        @Override
        public MatchV2InfoBean createFromParcel(Parcel in) {
            return new MatchV2InfoBean(in);
        }

        @Override
        public MatchV2InfoBean[] newArray(int size) {
            return new MatchV2InfoBean[size];
        }
    };
}
