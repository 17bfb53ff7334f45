package com.galnovo.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the host's legacy match v2 screen (MatchV2AnchorActivity, intent extra "matchV2ParamAnc")
 * shows of the user it was paired with: id, nickname, avatar, gender (1 male, 2 female) and age.
 */
public class MatchV2AnchorParam implements Parcelable {
    private String audienceId;
    private String audienceName;
    private String audienceAvatar;
    private int audienceGender;
    private int audienceAge;

    public MatchV2AnchorParam() {
    }

    protected MatchV2AnchorParam(Parcel in) {
        audienceId = in.readString();
        audienceName = in.readString();
        audienceAvatar = in.readString();
        audienceGender = in.readInt();
        audienceAge = in.readInt();
    }

    public String getAudienceId() {
        return audienceId;
    }

    public void setAudienceId(String audienceId) {
        this.audienceId = audienceId;
    }

    public String getAudienceName() {
        return audienceName;
    }

    public void setAudienceName(String audienceName) {
        this.audienceName = audienceName;
    }

    public String getAudienceAvatar() {
        return audienceAvatar;
    }

    public void setAudienceAvatar(String audienceAvatar) {
        this.audienceAvatar = audienceAvatar;
    }

    public int getAudienceGender() {
        return audienceGender;
    }

    public void setAudienceGender(int audienceGender) {
        this.audienceGender = audienceGender;
    }

    public int getAudienceAge() {
        return audienceAge;
    }

    public void setAudienceAge(int audienceAge) {
        this.audienceAge = audienceAge;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(audienceId);
        dest.writeString(audienceName);
        dest.writeString(audienceAvatar);
        dest.writeInt(audienceGender);
        dest.writeInt(audienceAge);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MatchV2AnchorParam> CREATOR = new Creator<MatchV2AnchorParam>() {
        @Override
        public MatchV2AnchorParam createFromParcel(Parcel in) {
            return new MatchV2AnchorParam(in);
        }

        @Override
        public MatchV2AnchorParam[] newArray(int size) {
            return new MatchV2AnchorParam[size];
        }
    };
}
