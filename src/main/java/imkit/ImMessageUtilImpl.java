package imkit;

import android.text.TextUtils;

import com.galnovo.im.bean.ImMessageBean;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.message.ChatSender;

/**
 * The IM side of the chat: sends chat messages, turns incoming IM messages (text, image, voice, and
 * the backend's photo/video messages) into ImMessageBean and posts each one on the EventBus (the
 * open chat screen adds those from its peer).
 */
public class ImMessageUtilImpl extends ChatSender implements ImMessageUtil, TIMMessageListener {
    /** The user whose chat is open on screen (null when none). */
    public String currentChatUid;
    /** Whether the new-message sound is off while chatting. */
    public boolean chatMusicClosed;

    public void setCurrentChat(String uid) {
        currentChatUid = uid;
    }

    public void clearCurrentChat() {
        currentChatUid = null;
    }

    @Override
    public String getPeerId(String uid) {
        return getImUid(uid);
    }

    @Override
    public void sendMessage(String toUid, ImMessageBean bean, TIMValueCallBack<TIMMessage> callback) {
        if (TextUtils.isEmpty(toUid) || bean == null || bean.getTimRawMessage() == null) {
            if (callback != null) {
                callback.onError(6004, "empty message");
            }
            return;
        }
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, getImUid(toUid))
                .sendMessage(bean.getTimRawMessage(), callback);
    }

    @Override
    public ImMessageBean toBean(TIMMessage msg) {
        if (msg == null || msg.getElementCount() == 0) {
            return null;
        }
        TIMElem elem = msg.getElement(0);
        int type;
        if (elem.getType() == TIMElemType.Text) {
            type = ImMessageBean.TYPE_TEXT;
        } else if (elem.getType() == TIMElemType.Image) {
            type = ImMessageBean.TYPE_IMAGE;
        } else if (elem.getType() == TIMElemType.Sound) {
            type = ImMessageBean.TYPE_VOICE;
        } else if (elem instanceof com.tencent.imsdk.TIMCustomElem) {
            com.galnovo.im.bean.RobotInfoBean media = robotInfo((com.tencent.imsdk.TIMCustomElem) elem);
            if (media == null) {
                return null;
            }
            media.setFromSelf(msg.isSelf());
            ImMessageBean bean = new ImMessageBean(msg.getSender(), msg, ImMessageBean.TYPE_MEDIA, msg.isSelf());
            bean.setRobotInfoBean(media);
            return bean;
        } else {
            return null;
        }
        return new ImMessageBean(msg.getSender(), msg, type, msg.isSelf());
    }

    /**
     * The photo or video of a media message (custom, "method":"robot", with RobotInfoBean's fields:
     * action 30–33, mediaId, thumb, videoUrl, coin, canSee, isPrivate, duration); null for any other.
     */
    private static com.galnovo.im.bean.RobotInfoBean robotInfo(com.tencent.imsdk.TIMCustomElem elem) {
        try {
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(
                    new String(elem.getData(), java.nio.charset.StandardCharsets.UTF_8));
            return json != null && "robot".equals(json.getString("method"))
                    ? json.toJavaObject(com.galnovo.im.bean.RobotInfoBean.class) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public List<ImMessageBean> toBeans(List<TIMMessage> msgs) {
        List<ImMessageBean> list = new ArrayList<>();
        if (msgs != null) {
            for (TIMMessage msg : msgs) {
                ImMessageBean bean = toBean(msg);
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /** Posts each incoming chat message; other listeners (call commands) still see them all. */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        if (msgs != null) {
            for (TIMMessage msg : msgs) {
                postCallCommand(msg);
            }
        }
        for (ImMessageBean bean : toBeans(msgs)) {
            if (!bean.isFromSelf()) {
                EventBus.getDefault().post(bean);
            }
        }
        return false;
    }

    /**
     * Posts a call command (custom message "method":"call") from the other side as a
     * ChatLiveImEvent, and a user's camera switch ("method":"livehandle") as action 100.
     */
    void postCallCommand(TIMMessage msg) {
        if (msg == null || msg.isSelf() || msg.getElementCount() == 0
                || !(msg.getElement(0) instanceof com.tencent.imsdk.TIMCustomElem)) {
            return;
        }
        byte[] data = ((com.tencent.imsdk.TIMCustomElem) msg.getElement(0)).getData();
        if (data == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject json;
        try {
            json = com.alibaba.fastjson.JSON.parseObject(new String(data, java.nio.charset.StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return;
        }
        if (json == null) {
            return;
        }
        String method = json.getString("method");
        if ("call".equals(method) && json.containsKey("action")) {
            EventBus.getDefault().post(com.galnovo.im.event.ChatLiveImEvent.fromCommand(msg.getSender(), json));
            // A call invite with no call screen open rings here (screen or notification).
            app.call.IncomingCallHandler.onCallCommand(msg.getSender(), json);
        } else if ("livehandle".equals(method)) {
            EventBus.getDefault().post(com.galnovo.im.event.ChatLiveImEvent.fromCameraCommand(msg.getSender(), json));
        } else if ("matchV3".equals(method) && json.containsKey("action")) {
            // A random-match command (the other side left, liked, sent a gift …).
            EventBus.getDefault().post(new com.galnovo.im.event.MatchV3ImEvent(json.getByte("action"), json.toJSONString()));
        } else if ("matchV2".equals(method) && json.containsKey("action")) {
            // A legacy match v2 command (action 21: the host paired with this user liked them).
            EventBus.getDefault().post(new com.galnovo.im.event.MatchV2ImEvent(msg.getSender(), json.getIntValue("action"), json.toJSONString()));
        } else if ("matchV4".equals(method) && json.containsKey("action")) {
            // The other side of a random match found this user (action 70, its match info).
            EventBus.getDefault().post(new com.galnovo.im.event.MatchV4ImEvent(json.getByte("action"), json.toJSONString()));
        }
    }
}
