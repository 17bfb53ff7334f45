package app.feed;

import android.content.Context;

import com.galnovo.common.bean.UserBean;
import com.galnovo.main.bean.MainPageBean;

import app.chat.ChatCallManager;
import permission.PermissionCallback;

/**
 * Once camera, microphone and storage are granted for a tapped card of the host's user lists,
 * the host starts a video call with that user.
 */
public class VideoClickPermissionCallback extends PermissionCallback {
    /** Call type of a video call. */
    public static final int CALL_TYPE_VIDEO = 1;

    public final MainPageBean bean;
    public final MainHomeAnchorFragment fragment;

    public VideoClickPermissionCallback(MainPageBean bean, MainHomeAnchorFragment fragment) {
        this.bean = bean;
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object granted) {
        Context context = fragment.getContext();
        if (context == null || bean == null) {
            return;
        }
        UserBean user = new UserBean();
        user.setId(bean.getId());
        user.setUserNiceName(bean.getUserNickname());
        user.setAvatar(bean.getAvatar());
        new ChatCallManager(context, "MainHomeAnchorFragment", "")
                .startAnchorLaunch(String.valueOf(System.currentTimeMillis()), CALL_TYPE_VIDEO, user);
    }
}
