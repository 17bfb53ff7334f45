package com.galnovo.dynamic.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnovo.common.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a story, text or a voice clip (voiceLink, voiceDuration in seconds). A top comment
 * (parentNode) holds the replies loaded so far in childList, replys of them in all, and the next
 * page to load (childPage); a reply knows its top comment (parentNodeBean).
 */
public class DynamicCommentBean implements Parcelable {
    private String id;
    private String uid;
    private String dynamicid;
    private String content;
    private String voiceLink;
    private String voiceDuration;
    private long addtime;
    private int replys;
    private UserBean userinfo;
    private List<DynamicCommentBean> childList = new ArrayList<>();
    private int childPage = 1;
    private boolean parentNode;
    private DynamicCommentBean parentNodeBean;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getDynamicid() { return dynamicid; }
    public void setDynamicid(String dynamicid) { this.dynamicid = dynamicid; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getVoiceLink() { return voiceLink; }
    public void setVoiceLink(String voiceLink) { this.voiceLink = voiceLink; }
    public String getVoiceDuration() { return TextUtils.isEmpty(voiceDuration) ? "0" : voiceDuration; }
    public void setVoiceDuration(String voiceDuration) { this.voiceDuration = voiceDuration; }
    public long getAddtime() { return addtime; }
    public void setAddtime(long addtime) { this.addtime = addtime; }
    public int getReplys() { return replys; }
    public void setReplys(int replys) { this.replys = replys; }
    public UserBean getUserinfo() { return userinfo; }
    public void setUserinfo(UserBean userinfo) { this.userinfo = userinfo; }
    public List<DynamicCommentBean> getChildList() { return childList; }
    public void setChildList(List<DynamicCommentBean> childList) { this.childList = childList == null ? new ArrayList<>() : childList; }
    @JSONField(serialize = false)
    public int getChildPage() { return childPage; }
    public void setChildPage(int childPage) { this.childPage = childPage; }
    @JSONField(serialize = false)
    public boolean isParentNode() { return parentNode; }
    public void setParentNode(boolean parentNode) { this.parentNode = parentNode; }
    @JSONField(serialize = false)
    public DynamicCommentBean getParentNodeBean() { return parentNodeBean; }
    public void setParentNodeBean(DynamicCommentBean parentNodeBean) { this.parentNodeBean = parentNodeBean; }

    /** Whether this comment is a voice clip. */
    @JSONField(serialize = false)
    public boolean isVoice() {
        return !TextUtils.isEmpty(voiceLink);
    }

    /** Drops the loaded replies (the sheet collapses them). */
    public void removeChild() {
        childList.clear();
    }

    /** Whether replies beyond those loaded are left. */
    @JSONField(serialize = false)
    public boolean hasMoreChildren() {
        return replys > childList.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<DynamicCommentBean> CREATOR = new Creator<DynamicCommentBean>() {
        @Override
        public DynamicCommentBean createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), DynamicCommentBean.class);
        }

        @Override
        public DynamicCommentBean[] newArray(int size) {
            return new DynamicCommentBean[size];
        }
    };
}
