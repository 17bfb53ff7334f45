package com.galnovo.main.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.galnovo.common.bean.UserItemBean;

import java.util.ArrayList;

/**
 * What the Me tab shows about the signed-in user: name, birthday, avatar (and one waiting for
 * review), profile completion in percent, coins, VIP, online status, private album, story count and
 * the entry list.
 */
public class MainMeUserBean {
    public String id;
    @JSONField(name = "user_nicename")
    public String userNiceName;
    public String birthday;
    @JSONField(name = "avatar_thumb")
    public String avatarThumb;
    /** 1 while a new avatar waits for review. */
    @JSONField(name = "avatar_review_status")
    public int avatarReviewStatus;
    @JSONField(name = "under_review_avatar")
    public String underReviewAvatar;
    /** Profile completion, 0..100. */
    public int speed;
    public String coin;
    @JSONField(name = "isvip")
    public boolean isVip;
    /** 1 for a verified host. */
    public int isUserauth;
    /** 3 = shown online, 0 = hidden (hosts only). */
    public int onLineStatus;
    public int agentstatus;
    public Integer tweet_num;
    public ArrayList<MainMeCommonDisplayInfoBean> private_info = new ArrayList<>();
    public ArrayList<UserItemBean> list = new ArrayList<>();

    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public int getAvatarReviewStatus() {
        return avatarReviewStatus;
    }

    @JSONField(name = "avatar_review_status")
    public void setAvatarReviewStatus(int avatarReviewStatus) {
        this.avatarReviewStatus = avatarReviewStatus;
    }

    public String getUnderReviewAvatar() {
        return underReviewAvatar;
    }

    @JSONField(name = "under_review_avatar")
    public void setUnderReviewAvatar(String underReviewAvatar) {
        this.underReviewAvatar = underReviewAvatar;
    }
}
