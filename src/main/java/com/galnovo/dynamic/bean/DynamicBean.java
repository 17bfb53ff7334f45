package com.galnovo.dynamic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.bean.UserBean;
import com.galnovo.main.bean.VipInfoBean;

/**
 * A story as the old comments sheet gets it: its id, its author (uid, userinfo, vipinfo) and its
 * comment count; for the likes / comments notices also its kind (type: 0 text, 1 photos, 2 video, 3
 * voice), its text (title), its photo thumbnails (thumbs) and its video cover (video_thumb).
 * Parcelled as its JSON.
 */
public class DynamicBean implements Parcelable {
    private String id;
    private String uid;
    private String content;
    private String comments;
    private UserBean userinfo;
    private VipInfoBean vipinfo;
    private int type;
    private String title;
    private java.util.List<String> thumbs;
    private String video_thumb;
    /** For a video: its URL, how many users like it and whether the viewer does (1) or not (0). */
    private String href;
    private int likes;
    private int islike;
    /** For a video: 1 while only its owner may see it (private), else 0. */
    private int isprivate;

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
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public java.util.List<String> getThumbs() { return thumbs; }
    public void setThumbs(java.util.List<String> thumbs) { this.thumbs = thumbs; }
    public String getVideo_thumb() { return video_thumb; }
    public void setVideo_thumb(String video_thumb) { this.video_thumb = video_thumb; }
    public String getHref() { return href; }
    public void setHref(String href) { this.href = href; }
    public int getLikes() { return likes; }
    public void setLikes(int likes) { this.likes = likes; }
    public int getIslike() { return islike; }
    public void setIslike(int islike) { this.islike = islike; }
    public int getIsprivate() { return isprivate; }
    public void setIsprivate(int isprivate) { this.isprivate = isprivate; }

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
