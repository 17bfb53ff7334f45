package com.galnovo.common.bean;

/**
 * The app's config as the launcher loads it from the backend.
 */
public class ConfigBean {
    /** 1: the quick top-up card shows the third-party payment banner (message_img). */
    public int is_show;
    /** The main screen's tabs that the server turns on or off (tabId, showState 1: shown). */
    public java.util.List<TabInfo> tabInfoList = new java.util.ArrayList<>();

    /** One main-screen tab's switch. */
    public static class TabInfo {
        public int tabId;
        public int showState;
    }
    /** Seconds a host waits for the user's reply to a deep-chat invite during a match. */
    public int dpcAnchorReplyTime = 8;
    /** Seconds a user waits for a host to enter a deep chat during a match. */
    public int dpcAudienceWaitTime = 8;
    /** The third-party payment banner image. */
    public String message_img;

    // Video call settings that call answers carry (live_params).
    private boolean trafficControlAlsoFocusOnRemote;
    private int videoPushPreset;
    private int videoPushFps;
    private int videoPushBitrate;
    private boolean closeSVC;
    private int minGoodQualityRecvFps;
    private int minGoodQualityRenderFps;

    /** The lowest push bitrate (kbps) traffic control may drop to at very low fps. */
    private int minVideoPushBitrate;
    /** 1: a call shows the "poor quality" prompt after qualityDialogDetectTime s without good video. */
    private int qualityDialogIsOpen;
    /** Seconds without a good video sample before the "poor quality" prompt. */
    private int qualityDialogDetectTime;
    /** 1: a call with an Android peer runs the IM heartbeat. */
    private int heartDetectIsOpen;

    public int getMinVideoPushBitrate() {
        return minVideoPushBitrate;
    }

    public void setMinVideoPushBitrate(int minVideoPushBitrate) {
        this.minVideoPushBitrate = minVideoPushBitrate;
    }

    public int getQualityDialogIsOpen() {
        return qualityDialogIsOpen;
    }

    public void setQualityDialogIsOpen(int qualityDialogIsOpen) {
        this.qualityDialogIsOpen = qualityDialogIsOpen;
    }

    public int getQualityDialogDetectTime() {
        return qualityDialogDetectTime;
    }

    public void setQualityDialogDetectTime(int qualityDialogDetectTime) {
        this.qualityDialogDetectTime = qualityDialogDetectTime;
    }

    public int getHeartDetectIsOpen() {
        return heartDetectIsOpen;
    }

    public void setHeartDetectIsOpen(int heartDetectIsOpen) {
        this.heartDetectIsOpen = heartDetectIsOpen;
    }

    public boolean isTrafficControlAlsoFocusOnRemote() {
        return trafficControlAlsoFocusOnRemote;
    }

    public void setTrafficControlAlsoFocusOnRemote(boolean trafficControlAlsoFocusOnRemote) {
        this.trafficControlAlsoFocusOnRemote = trafficControlAlsoFocusOnRemote;
    }

    /** Seconds a host (resp. a user) stays signed in to IM in the background before being taken offline; 0: the default. */
    private long anchorOfflineCountDownTime;
    private long audienceOfflineCountDownTime;

    public long getAnchorOfflineCountDownTime() {
        return anchorOfflineCountDownTime;
    }

    public void setAnchorOfflineCountDownTime(long anchorOfflineCountDownTime) {
        this.anchorOfflineCountDownTime = anchorOfflineCountDownTime;
    }

    public long getAudienceOfflineCountDownTime() {
        return audienceOfflineCountDownTime;
    }

    public void setAudienceOfflineCountDownTime(long audienceOfflineCountDownTime) {
        this.audienceOfflineCountDownTime = audienceOfflineCountDownTime;
    }

    public int getVideoPushPreset() {
        return videoPushPreset;
    }

    public void setVideoPushPreset(int videoPushPreset) {
        this.videoPushPreset = videoPushPreset;
    }

    public int getVideoPushFps() {
        return videoPushFps;
    }

    public void setVideoPushFps(int videoPushFps) {
        this.videoPushFps = videoPushFps;
    }

    public int getVideoPushBitrate() {
        return videoPushBitrate;
    }

    public void setVideoPushBitrate(int videoPushBitrate) {
        this.videoPushBitrate = videoPushBitrate;
    }

    public boolean isCloseSVC() {
        return closeSVC;
    }

    public void setCloseSVC(boolean closeSVC) {
        this.closeSVC = closeSVC;
    }

    public int getMinGoodQualityRecvFps() {
        return minGoodQualityRecvFps;
    }

    public void setMinGoodQualityRecvFps(int minGoodQualityRecvFps) {
        this.minGoodQualityRecvFps = minGoodQualityRecvFps;
    }

    public int getMinGoodQualityRenderFps() {
        return minGoodQualityRenderFps;
    }

    public void setMinGoodQualityRenderFps(int minGoodQualityRenderFps) {
        this.minGoodQualityRenderFps = minGoodQualityRenderFps;
    }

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

    /** The name of the app's coins (e.g. "Coins"). */
    private String coinName;

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getVotesName() {
        return votesName;
    }

    public void setVotesName(String votesName) {
        this.votesName = votesName;
    }

    /** The digits a phone number may have in sign-in, e.g. min 10 and max 10. */
    private MobileLengthRange mobileLengthRange;

    public MobileLengthRange getMobileLengthRange() {
        return mobileLengthRange;
    }

    public void setMobileLengthRange(MobileLengthRange mobileLengthRange) {
        this.mobileLengthRange = mobileLengthRange;
    }

    public static class MobileLengthRange {
        private int min;
        private int max;

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }
    }

    /** The languages of the home tabs, each a list of the users who speak it. */
    private java.util.ArrayList<LanguagesBean> languages;

    public java.util.ArrayList<LanguagesBean> getLanguages() {
        return languages;
    }

    public void setLanguages(java.util.ArrayList<LanguagesBean> languages) {
        this.languages = languages;
    }

    /** One home tab language: its id (sent as "language") and the shown name. */
    public static class LanguagesBean implements java.io.Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
