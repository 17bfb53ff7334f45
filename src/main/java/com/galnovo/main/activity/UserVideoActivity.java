package com.galnovo.main.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.source.UrlSource;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.im.activity.ChatRoomActivity;
import com.galnovo.main.bean.MainPageBean;

import api.FeedApi;
import app.callback.UserVideoInfoCallback;
import app.callback.UserVideoRenderListener;
import app.callback.VideoInfoCallback;
import app.callback.VideoLoadingListener;
import app.callback.VideoPermissionCallback;
import app.callback.VideoPlayerStateListener;
import app.chat.ChatCallManager;
import app.res2.IdRes;
import app.res2.LayoutRes;
import image.ImageLoader;
import permission.ProcessResultUtil;

/**
 * A person's intro video, opened from the home lists (and the recommend popup) with the whole card
 * bean as the "UserVideoActivity_key" extra when the person has one (videoAuth, the video's URL).
 * It plays the video in a loop over the person's cover, loads the person's profile
 * (User.GetUserInfo: a host sees "not verified" on a user's video and vice versa, and a verified
 * viewer of a non-host gets no call / chat / gift buttons) and whether calling needs VIP. The call
 * button video-calls the person, the chat button opens the chat with them; a tap on the video
 * pauses / resumes it.
 */
public class UserVideoActivity extends AbsActivity {
    /** Where the screen was opened from, for the reports (0 the home lists). */
    public static int sourceType;

    /** The card the screen was opened with; videoInfo is the same card, read for the video's URL. */
    public MainPageBean videoBean;
    public MainPageBean videoInfo;
    /** The person's profile as loaded: raw and as a bean; targetUser is the person to call. */
    public JSONObject userInfo;
    public UserBean userBean;
    public UserBean targetUser;
    /** The person's call settings (isvideo / isvoice), from the profile. */
    public JSONObject anchorConfig = new JSONObject();
    public ChatCallManager callManager;
    public boolean needVip;
    public boolean startReported;
    /** When the player reached initialized, when loading started, when the video was asked to play. */
    public long startTime;
    public long loadStartTime;
    public long startTimeMillis;
    /** 0 stopped, 1 paused, 2 playing. */
    public int playState;

    public AliPlayer player;
    public TextureView textureView;
    public ImageView coverView;
    public TextView nameView;
    public View authHintView;
    public View videoCallView;
    public View chatView;
    public View giftView;
    public View pausedView;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_user_video;
    }

    @Override
    public void main() {
        videoBean = (MainPageBean) getIntent().getSerializableExtra("UserVideoActivity_key");
        videoInfo = videoBean;
        coverView = findViewById(IdRes.user_video_cover);
        nameView = findViewById(IdRes.user_video_name);
        textureView = findViewById(IdRes.user_video_texture);
        authHintView = findViewById(IdRes.user_video_auth_hint);
        videoCallView = findViewById(IdRes.user_video_call);
        chatView = findViewById(IdRes.user_video_chat);
        giftView = findViewById(IdRes.user_video_gift);
        pausedView = findViewById(IdRes.user_video_paused);
        if (videoBean == null) {
            finish();
            return;
        }
        nameView.setText(videoBean.getUserNickname());
        ImageLoader.display(mContext, videoBean.getAvatar(), coverView);
        targetUser = new UserBean();
        targetUser.setId(videoBean.getId());
        targetUser.setUserNiceName(videoBean.getUserNickname());
        targetUser.setAvatar(videoBean.getAvatar());
        callManager = new ChatCallManager(mContext, "screen_verify_video_call", "");

        chatView.setOnClickListener(v -> startActivity(new Intent(mContext, ChatRoomActivity.class)
                .putExtra(ChatRoomActivity.EXTRA_TO_UID, videoBean.getId())));
        // A video call (type 1) needs the camera and the microphone; VideoPermissionCallback then
        // calls the person (or offers VIP first when calling needs it).
        videoCallView.setOnClickListener(v -> new ProcessResultUtil(this).requestPermissions(
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new VideoPermissionCallback(this, 1)));
        textureView.setOnClickListener(v -> togglePlay());
        findViewById(IdRes.user_video_back).setOnClickListener(v -> finish());

        player = AliPlayerFactory.createAliPlayer(mContext);
        player.setLoop(true);
        player.setAutoPlay(true);
        player.setOnStateChangedListener(new VideoPlayerStateListener(this));
        player.setOnLoadingStatusListener(new VideoLoadingListener(this));
        player.setOnRenderingStartListener(new UserVideoRenderListener(this));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            private Surface videoSurface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (player != null) {
                    if (videoSurface != null) {
                        videoSurface.release();
                    }
                    videoSurface = new Surface(surface);
                    player.setSurface(videoSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (player != null) {
                    player.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (player != null) {
                    player.setSurface(null);
                }
                if (videoSurface != null) {
                    videoSurface.release();
                    videoSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        UrlSource source = new UrlSource();
        source.setUri(videoBean.getVideoAuth());
        loadStartTime = System.currentTimeMillis();
        startTimeMillis = loadStartTime;
        player.setDataSource(source);
        player.prepare();

        FeedApi.getUserInfo(videoBean.getId(), new UserVideoInfoCallback(this));
        CommonHttpUtil.checkNeedVip(1, new VideoInfoCallback(this));
    }

    /** Shows the play state: 2 playing (the paused mark hidden), anything else paused / stopped. */
    public void updatePlayState(int state) {
        playState = state;
        if (pausedView != null) {
            pausedView.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
        }
    }

    public void togglePlay() {
        if (player == null) {
            return;
        }
        if (playState == 2) {
            player.pause();
            updatePlayState(1);
        } else {
            player.start();
            updatePlayState(2);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null && playState == 2) {
            player.pause();
            updatePlayState(1);
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
