/*
 * Holds the chat partner and screen context for showing paid photos and videos in a chat. Viewing
 * is sent out as EventBus events. The buy callbacks notify the optional listener when media
 * becomes visible, and pushMessage sends a push to the partner after a purchase.
 */
package app.chat;

import android.content.Context;

import com.galnovo.common.bean.PhotoBean;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.bean.VideoBean;
import com.galnovo.common.event.ChatPlayVideoEvent;
import com.galnovo.common.event.ChatViewPhotoEvent;
import com.galnovo.common.http.CommonHttpUtil;

import app.config.CommonAppConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频和图片处理
 */
public class ChatMediaHelper {
    /**
     * The callbacks cast this to an activity to show dialogs, so it has to be an activity.
     */
    public Context context;
    public UserBean user;
    /**
     * Optional; the buy callbacks check it for null before calling it.
     */
    public MediaListener listener;

    public ChatMediaHelper(Context context, UserBean userBean) {
        this.context = context;
        this.user = userBean;
    }

    /**
     * 视频播放
     */
    public final void playVideo(VideoBean bean) {
        if (user == null) {
            return;
        }
        // Stamps the video with the chat partner before posting, so the player shows it as theirs,
        // with interactive icons hidden.
        bean.setUid(user.getId());
        bean.setUserBean(user);
        bean.setShowInteractiveIcons(false);
        EventBus.getDefault().post(new ChatPlayVideoEvent(bean));
    }

    public final void viewPhoto(PhotoBean bean) {
        EventBus.getDefault().post(new ChatViewPhotoEvent(bean));
    }


    public interface MediaListener {
        /** The media mediaId was unlocked (canSee 1) or found locked. */
        void onCanSeeChanged(String mediaId, int canSee);
    }


    /**
     * The buy callbacks pass type 9 for photos and 8 for videos, with the coin price as contents.
     * The push names the current user as sender and goes to helper.user, which must be non-null.
     */
    public static void pushMessage(ChatMediaHelper helper, int type, String contents) {
        CommonHttpUtil.messagePush(type,
                2,
                CommonAppConfig.getInstance().getUserBean().getUserNiceName(),
                contents,
                CommonAppConfig.getInstance().getPushToken(),
                helper.user.getId(),
                new MessagePushCallback(helper));
    }
}
