package com.galnovo.main.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The match history page: the users the current user was matched with, newest first.
 */
public class MatchRecordBean {
    private List<MatchUserBean> items = new ArrayList<>();

    public List<MatchUserBean> getItems() {
        return items;
    }

    public void setItems(List<MatchUserBean> items) {
        this.items = items;
    }

    /** One matched user as the match history lists it. */
    public static class MatchUserBean {
        private String id;
        private String user_nickname;
        private String avatar;
        private int level;
        private int age;
        private int sex;
        private int is_robot;
        private int is_auth;
        private long match_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getIs_robot() {
            return is_robot;
        }

        public void setIs_robot(int is_robot) {
            this.is_robot = is_robot;
        }

        public int getIs_auth() {
            return is_auth;
        }

        public void setIs_auth(int is_auth) {
            this.is_auth = is_auth;
        }

        public long getMatch_time() {
            return match_time;
        }

        public void setMatch_time(long match_time) {
            this.match_time = match_time;
        }
    }
}
