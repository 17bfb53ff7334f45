package com.galnovo.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.ChatGiftBean;
import com.galnovo.common.bean.PhotoBean;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.bean.VideoBean;
import com.galnovo.common.event.ChatPlayVideoEvent;
import com.galnovo.common.event.ChatViewPhotoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.FeedApi;
import app.AppRouter;
import app.AvatarPicker;
import app.chat.commonwords.ChatRoomInitCallback;
import app.config.CommonAppConfig;
import app.im.offline.ChatGiftDialog;
import app.res2.IdRes;
import app.res2.LayoutRes;
import chatroom.ChatRoomPanel;
import gift.ChatGiftPanel;
import imkit.ChatManager;
import imkit.ImMessageUtilImpl;
import permission.ProcessResultUtil;

/**
 * The one-to-one chat with another user (extra "toUid"). It loads the user's profile; then
 * ChatRoomInitCallback puts the chat content (ChatRoomPanel) into the container, loads the
 * history and sets up the photo picker and the keyboard listener. A photo or video of the chat
 * that the user may see opens in the burn-after-reading viewer.
 */
public class ChatRoomActivity extends AbsActivity implements ChatGiftDialog.GiftPanelListener {
    public static final String EXTRA_TO_UID = "toUid";

    public String toUid;
    /** The user of this chat, once loaded (same as toUserBean). */
    public UserBean userBean;
    public UserBean toUserBean;
    /** The chat content, once the user is loaded. */
    public ChatRoomPanel panel;
    /** Whether the screen is in the background (gift animations are skipped then). */
    public boolean paused;
    /** Whether a video call request is under way (no second one meanwhile). */
    public boolean isProcessing;
    /** Whether calling needs VIP (a user calling a host does). */
    public boolean needVip = true;
    /** The call type of a video call started here (1 video). */
    public int liveType = 1;
    /** What the permission request of the bottom bar is for (1 video call). */
    public int callMode;
    public ViewGroup rootView;
    /** Where received gifts are shown, over the messages. */
    public ViewGroup giftContainer;
    public ChatGiftPanel giftPanel;
    /** The photo/camera picker of the bottom bar (set by ChatRoomInitCallback). */
    public AvatarPicker avatarPicker;
    public ProcessResultUtil processResultUtil;
    /** The soft keyboard's height (0 when hidden). */
    public int keyboardHeight;

    /** Opens the chat with the user toUid; nothing opens without a user. */
    public static void forward(Context context, String toUid) {
        if (context == null || TextUtils.isEmpty(toUid)) {
            return;
        }
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra(EXTRA_TO_UID, toUid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Same as forward: opens the chat with the user toUid. */
    public static void start(Context context, String toUid) {
        forward(context, toUid);
    }

    /** Same as forward: opens the chat with the user toUid. */
    public static void startChat(Activity activity, String toUid) {
        forward(activity, toUid);
    }

    /** Opens the chat with user (the follow/block/auth state is loaded again by the chat). */
    public static void forward(Context context, UserBean user, boolean following, boolean black, boolean auth, boolean fromNotification) {
        if (user != null) {
            forward(context, user.getId());
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_chat_room;
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public void main() {
        toUid = getIntent().getStringExtra(EXTRA_TO_UID);
        if (TextUtils.isEmpty(toUid)) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        rootView = findViewById(IdRes.root);
        giftContainer = findViewById(IdRes.chat_room_gift_container);
        processResultUtil = new ProcessResultUtil(this);
        ChatManager chatManager = ChatManager.getInstance();
        chatManager.ensureLogin(CommonAppConfig.getInstance().getUid());
        ((ImMessageUtilImpl) chatManager.messageUtil).setCurrentChat(toUid);
        chatManager.setChatPageActive(true);
        // The chat needs the app config and the signed-in user's profile (loaded at start-up; a
        // chat opened straight from a notification loads them first).
        CommonAppConfig.getInstance().fetchConfig(config -> {
            if (isFinishing()) {
                return;
            }
            if (CommonAppConfig.getInstance().getUserBean() != null) {
                loadPeer();
                return;
            }
            FeedApi.getBaseInfo(new listener.PermissionCallback() {
                @Override
                public void onResult(Object user) {
                    if (!isFinishing() && CommonAppConfig.getInstance().getUserBean() != null) {
                        loadPeer();
                    }
                }
            }, "ChatRoomActivity");
        });
    }

    /** Loads the user of this chat; then ChatRoomInitCallback builds the chat content. */
    public void loadPeer() {
        FeedApi.getUserInfo(toUid, new ChatRoomInitCallback(this) {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                CommonAppConfig config = CommonAppConfig.getInstance();
                if (config.getConfig() == null || config.getUserBean() == null) {
                    // Signed out (or the app was reset) while the user loaded: nothing to show.
                    return;
                }
                super.onSuccess(code, msg, info);
                toUserBean = userBean;
            }
        });
    }

    /** Keeps the keyboard's height (the panels open at that height). */
    public void updateKeyboardHeight(int height) {
        keyboardHeight = height;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (panel != null) {
            panel.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (panel != null) {
            panel.onPause();
        }
    }

    /** A photo of the chat that may be seen (free or unlocked): it opens in the burn-after-reading viewer. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatViewPhotoEvent(ChatViewPhotoEvent e) {
        PhotoBean photo = e.getBean();
        AppRouter.openBurnPhoto(2 != photo.getCansee(), photo.getId(), photo.getThumb(), photo.getCoin(), photo.getUid(),
                photo.getDuration(), "chat_room");
    }

    /** A video of the chat that may be seen: it plays in the burn-after-reading viewer. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatPlayVideoEvent(ChatPlayVideoEvent e) {
        VideoBean video = e.getBean();
        AppRouter.openBurnVideo(2 != video.getCansee(), video.getId(), video.getThumb(), video.getHref(), video.getCoin(),
                video.getUid(), video.getDuration(), "chat_room");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (panel != null) {
            panel.onDestroy();
            panel.release();
        }
        ChatManager chatManager = ChatManager.getInstance();
        ((ImMessageUtilImpl) chatManager.messageUtil).clearCurrentChat();
        chatManager.setChatPageActive(false);
        if (avatarPicker != null) {
            avatarPicker.release();
        }
        if (processResultUtil != null) {
            processResultUtil.release();
        }
        super.onDestroy();
    }

    /** Leaves the chat (the panel's back button). */
    public void exitChat() {
        finish();
    }

    @Override
    public void onGiftSent(ChatGiftBean gift, int count) {
    }

    @Override
    public void onRecharge() {
        AppRouter.openRechargeDialog("screen_message_send_gift", "chat", "chat", true);
    }
}
