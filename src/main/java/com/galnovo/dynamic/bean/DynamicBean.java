package com.galnovo.dynamic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.bean.UserBean;
import com.galnovo.main.bean.VipInfoBean;

/**
 * A story as the old comments sheet gets it: its id, its author (uid, userinfo, vipinfo) and its
 * comment count. Parcelled as its JSON.
 */
public class DynamicBean implements Parcelable {
    private String id;
    private String uid;
    private String content;
    private String comments;
    private UserBean userinfo;
    private VipInfoBean vipinfo;

    public DynamicBean() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }
    public UserBean getUserinfo() { return userinfo; }
    public void setUserinfo(UserBean userinfo) { this.userinfo = userinfo; }
    public VipInfoBean getVipinfo() { return vipinfo; }
    public void setVipinfo(VipInfoBean vipinfo) { this.vipinfo = vipinfo; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<DynamicBean> CREATOR = new Creator<DynamicBean>() {
        @Override
        public DynamicBean createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), DynamicBean.class);
        }

        @Override
        public DynamicBean[] newArray(int size) {
            return new DynamicBean[size];
        }
    };
}
