package com.galnovo.im.bean;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

/**
 * One chat message as the chat list shows it: who sent it (uid), the IM message it wraps, its type
 * (1 text, 2 image, 3 voice, 8 photo/video) and whether the current user sent it; plus the
 * send/translate state.
 */
public class ImMessageBean {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VOICE = 3;
    /** A photo or video (getRobotInfoBean()). */
    public static final int TYPE_MEDIA = 8;

    private final String uid;
    private final TIMMessage timRawMessage;
    private final int type;
    private final boolean fromSelf;
    private boolean loading;
    private boolean sendFail;
    private boolean needTranslate;
    private String targetLanguage;
    private String translateContent = "";
    private boolean translated;

    /** A system row (type 10) without an IM message, e.g. the safety notice atop an in-call chat. */
    public ImMessageBean() {
        this(null, null, 10, false);
    }

    public ImMessageBean(String uid, TIMMessage timRawMessage, int type, boolean fromSelf) {
        this.uid = uid;
        this.timRawMessage = timRawMessage;
        this.type = type;
        this.fromSelf = fromSelf;
    }

    public String getUid() { return uid; }
    public TIMMessage getTimRawMessage() { return timRawMessage; }
    public int getType() { return type; }
    public boolean isFromSelf() { return fromSelf; }
    public boolean isLoading() { return loading; }
    public void setLoading(boolean loading) { this.loading = loading; }
    public boolean isSendFail() { return sendFail; }
    public void setSendFail(boolean sendFail) { this.sendFail = sendFail; }
    public boolean isNeedTranslate() { return needTranslate; }
    public void setNeedTranslate(boolean needTranslate) { this.needTranslate = needTranslate; }
    public String getTargetLanguage() { return targetLanguage; }
    public void setTargetLanguage(String targetLanguage) { this.targetLanguage = targetLanguage; }
    public String getTranslateContent() { return translateContent; }
    public void setTranslateContent(String translateContent) { this.translateContent = translateContent; }
    /** A translation was asked for and came back without text: the row stops asking again. */
    public boolean isTranslated() { return translated; }
    public void setTranslated(boolean translated) { this.translated = translated; }

    /** The message's text: its first element when that is text (the nickname/avatar/sender elements follow it). */
    public String getTextContent() {
        if (timRawMessage == null || timRawMessage.getElementCount() == 0) {
            return "";
        }
        TIMElem elem = timRawMessage.getElement(0);
        return elem instanceof TIMTextElem ? ((TIMTextElem) elem).getText() : "";
    }

    /** Seconds since the epoch the message was sent at (0 before it is sent). */
    public long getTime() {
        return timRawMessage == null ? 0 : timRawMessage.timestamp();
    }

    /** The photo/video of a media message (type 8), else null. */
    public com.galnovo.im.bean.RobotInfoBean robotInfoBean;
    /** The gift of a gift message, else null. */
    public com.galnovo.common.bean.ChatReceiveGiftBean giftBean;

    public com.galnovo.im.bean.RobotInfoBean getRobotInfoBean() { return robotInfoBean; }
    public void setRobotInfoBean(com.galnovo.im.bean.RobotInfoBean robotInfoBean) { this.robotInfoBean = robotInfoBean; }
    public com.galnovo.common.bean.ChatReceiveGiftBean getGiftBean() { return giftBean; }
    public void setGiftBean(com.galnovo.common.bean.ChatReceiveGiftBean giftBean) { this.giftBean = giftBean; }
}
