package com.galnovo.video.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.bean.VideoBean;
import com.galnovo.video.event.VideoDeleteEvent;

import org.greenrobot.eventbus.EventBus;

import app.ToastUtil;
import app.WordUtil;
import app.AppRouter;
import app.chat.ChatAudienceCheckCallback;
import app.chat.ChatCallManager;
import app.config.CommonAppConfig;
import app.im.offline.ChatGiftDialog;
import app.live.AnalyticsTracker;
import app.resources.DrawableRes;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.videoplayer.CoverImageLoadListener;
import app.videoplayer.VideoPlayHolder;
import app.videoplayer.VideoPlayer;
import app.videoplayer.VideoPlayerHostView;
import image.ImageLoader;
import permission.PermissionCallback;
import permission.ProcessResultUtil;

/**
 * Base of the full-screen short-video player screens: one video (getVideo(), from the intent) plays
 * through a VideoPlayer in the screen's VideoPlayerHostView, with its item (VideoPlayHolder) over
 * it: poster, title, like, follow, gift, call and the more menu (report, or delete / make public
 * for one's own video). The item calls back here to call the poster (startCall), for the gift
 * panel's answers, and when the video was deleted.
 */
public abstract class AbsVideoPlayActivity extends AbsActivity implements ChatGiftDialog.GiftPanelListener {
    public View rootView;
    /** The cached view of the video / voice call choice, and the popup showing it. */
    public View chooseCallView;
    public PopupWindow chooseCallPopup;
    public VideoPlayerHostView hostView;
    public VideoPlayHolder holder;
    public VideoPlayer videoPlayer;
    /** The video shown, null when the intent named none. */
    public VideoBean video;
    /** The manager of startCall's calls, kept so that its busy flag refuses a repeat. */
    private ChatCallManager callManager;

    /** The video to play, read from the intent; null closes the screen. */
    public abstract VideoBean getVideo();

    /** Told once the player exists, before the video starts (subclasses add their own listeners). */
    public void onPlayerCreated(VideoPlayer player) {
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_video_play;
    }

    @Override
    public void main(Bundle savedInstanceState) {
        rootView = findViewById(IdRes.video_play_root);
        hostView = (VideoPlayerHostView) findViewById(IdRes.video_play_host);
        findViewById(IdRes.video_play_back).setOnClickListener(v -> finish());
        holder = new VideoPlayHolder(this, hostView);
        hostView.bind(holder);
        Drawable liked = getDrawable(DrawableRes.icon_video_zan_15);
        holder.likeFrames = new Drawable[]{getDrawable(DrawableRes.icon_video_zan_01), liked};
        videoPlayer = new VideoPlayer(this);
        onPlayerCreated(videoPlayer);
        VideoBean bean = getVideo();
        if (bean == null || TextUtils.isEmpty(bean.getHref())) {
            ToastUtil.show(WordUtil.getString(StringIds.video_play_missing));
            finish();
            return;
        }
        showVideo(bean);
    }

    /** Shows bean's poster, title and counts on the item and plays it. */
    public void showVideo(VideoBean bean) {
        video = bean;
        holder.video = bean;
        UserBean user = bean.getUserBean();
        boolean own = user != null && CommonAppConfig.getInstance().getUid().equals(user.getId());
        if (bean.getAttent() == null) {
            bean.setAttent(user == null ? 0 : user.getAttent());
        }
        holder.nameView.setText(user == null ? "" : user.getUserNiceName());
        holder.titleView.setText(bean.getTitle());
        holder.likeNumView.setText(TextUtils.isEmpty(bean.getLikeNum()) ? "0" : bean.getLikeNum());
        holder.watchNumView.setText(bean.getViewNum() == null ? "" : bean.getViewNum());
        if (user != null) {
            ImageLoader.display(this, user.getAvatar(), holder.avatarView);
        }
        holder.likeButton.setImageDrawable(bean.getLike() == 1
                ? holder.likeFrames[holder.likeFrames.length - 1] : holder.likeFrames[0]);
        holder.followButton.setVisibility(own || user == null ? View.GONE : View.VISIBLE);
        holder.followButton.setImageDrawable(bean.getAttent() == 1 ? holder.followedIcon : holder.unfollowedIcon);
        holder.chatButton.setVisibility(own || user == null ? View.GONE : View.VISIBLE);
        holder.onlineIcon.setVisibility(user != null && !own && user.getOnLineStatus() == 1 ? View.VISIBLE : View.GONE);
        holder.coverView.setVisibility(View.VISIBLE);
        ImageLoader.load(this, bean.getThumb(), new CoverImageLoadListener(holder));
        videoPlayer.play(hostView, bean);
    }

    /** Calls user: mode 1 a video call, 2 a voice call; needs the camera and the microphone. */
    public void startCall(UserBean user, int mode) {
        if (user == null || TextUtils.isEmpty(user.getId())) {
            return;
        }
        new ProcessResultUtil(this).requestPermissions(
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new PermissionCallback() {
                    @Override
                    public void onPermissionGranted(Object granted) {
                        if (!Boolean.TRUE.equals(granted)) {
                            return;
                        }
                        if (callManager == null) {
                            callManager = new ChatCallManager(AbsVideoPlayActivity.this, "screen_video_play_call", "");
                        }
                        if (callManager.busy) {
                            ToastUtil.show(WordUtil.getString(app.call.StringRes.please_dont_repeat_your_action));
                            return;
                        }
                        callManager.busy = true;
                        AnalyticsTracker.checkLive(user.getId(), mode,
                                new ChatAudienceCheckCallback(callManager, user, user.getId()));
                    }
                });
    }

    /** The video was deleted: lists drop it and the screen closes. */
    public void onVideoDeleted(VideoBean bean) {
        EventBus.getDefault().post(new VideoDeleteEvent(bean.getId()));
        setResult(RESULT_OK, new Intent().putExtra("videoId", bean.getId()));
        finish();
    }

    /** Not enough coins for a gift: the quick top-up. */
    @Override
    public void onRecharge() {
        AppRouter.INSTANCE.openRechargeDialog("video_gift", "gift", "video_play", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (chooseCallPopup != null && chooseCallPopup.isShowing()) {
            chooseCallPopup.dismiss();
        }
        if (holder != null) {
            holder.release();
        }
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        super.onDestroy();
    }
}
