package com.galnovo.common.bean;

/**
 * The app's config as the launcher loads it from the backend.
 */
public class ConfigBean {
    private String versionName;
    private int versionCode;
        private String imTip;
    private String votesName;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getImTip() {
        return imTip;
    }

    public void setImTip(String imTip) {
        this.imTip = imTip;
    }

    public String getVotesName() {
        return votesName;
    }

    public void setVotesName(String votesName) {
        this.votesName = votesName;
    }
}
