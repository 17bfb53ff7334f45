package app.main;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.source.UrlSource;
import com.galnovo.common.bean.ReportOptionsBeanV2;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;
import com.galnovo.common.event.FollowEvent;
import com.galnovo.dynamic.activity.DynamicVideoPlayActivity;
import com.galnovo.dynamic.bean.DynamicBean;
import com.galnovo.dynamic.views.FeedPlayView;
import com.galnovo.video.event.VideoDeleteEvent;
import com.galnovo.video.event.VideoLikeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import app.AppRouter;
import app.ToastUtil;
import app.config.CommonAppConfig;
import app.dialog.ReportDialog;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.task.TaskHolder;
import app.task.TaskRunner;
import image.ImageLoader;
import permission.ProcessResultUtil;
import result.ResultCallback;

/**
 * One tab of the video feed (0 Following, 1 Newest): the videos from Video.GetFeedVideos, one at a
 * time, in a single player. A vertical swipe shows the next / previous video; a tap on the video
 * pauses it (showing the cover), a tap on the cover plays it again. The poster can be followed, the
 * video liked (Video.AddLike) and reported, and the poster video-called. A tap on the poster's name or
 * the title opens the video in the full-screen player (DynamicVideoPlayActivity: gift, call, delete or
 * make public one's own video); what is done there (like, follow, delete) shows here too. Tab 1's play
 * view is driven by TaskRunner, tab 0's by TaskHolder. The video plays only while the tab is the active one (setActive / setLoading).
 */
public class FeedVideoItem extends BaseGuidePage {
    /** Report type of a video in Report.GetOptionsV2 / SubmitV2. */
    public static final int REPORT_TYPE_VIDEO = 5;

    public final int type;
    public final List<DynamicBean> videos = new ArrayList<>();
    public int position = -1;
    public DynamicBean dynamicBean;
    public AliPlayer player;
    public FeedPlayView playView;
    public TextureView textureView;
    public ImageView coverView;
    public ImageView avatarView;
    public TextView nameView;
    public TextView titleView;
    public ImageView likeButton;
    public TextView likeNumView;
    public TextView followButton;
    public View reportButton;
    public View callButton;
    public TextView emptyView;
    /** The video's "VIP" tag (its tag is the video shown) and the tip offering VIP to call the poster. */
    public RelativeLayout vipTagLayout;
    public LinearLayout vipTipLayout;
    /** Set for each new video until its first frame shows (RenderingStartListener then may queue the tip). */
    public boolean waitingForRender;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public VipTipRunnable pendingTip;
    /** When the player reached initialized (load clock) and when this video was asked to play. */
    public long loadStartTime;
    public long startTimeMillis;
    public boolean startReported;
    /** Whether calling the poster needs VIP first (Vip.CheckNeedVip). */
    public boolean needVip;
    /** "1" when the viewer is VIP (Vip.MyVip). */
    public String vipStatus;
    public boolean active;
    public boolean requesting;
    public ReportOptionsBeanV2 reportOptions;
    public String requestTag;
    /** The call manager of this item's call button, kept so that its busy flag refuses repeats. */
    public app.chat.ChatCallManager callManager;

    public FeedVideoItem(Context context, FrameLayout parentView, int type) {
        super(context, parentView);
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.view_feed_video_item;
    }

    @Override
    public void initViews() {
        requestTag = "feedVideos" + type;
        playView = (FeedPlayView) findView(IdRes.feed_video_play_view);
        textureView = (TextureView) findView(IdRes.feed_video_texture);
        coverView = (ImageView) findView(IdRes.feed_video_cover);
        avatarView = (ImageView) findView(IdRes.feed_video_avatar);
        nameView = (TextView) findView(IdRes.feed_video_name);
        titleView = (TextView) findView(IdRes.feed_video_title);
        likeButton = (ImageView) findView(IdRes.feed_video_like);
        likeNumView = (TextView) findView(IdRes.feed_video_like_num);
        followButton = (TextView) findView(IdRes.feed_video_follow);
        reportButton = findView(IdRes.feed_video_report);
        callButton = findView(IdRes.feed_video_call);
        emptyView = (TextView) findView(IdRes.feed_video_empty);
        vipTagLayout = (RelativeLayout) findView(IdRes.feed_video_vip_tag);
        vipTipLayout = (LinearLayout) findView(IdRes.feed_video_vip_tip);
        vipTipLayout.setOnClickListener(v -> AppRouter.openVipDialog(context, 6, "screen_feeds_video_call", "feed_Call"));

        player = AliPlayerFactory.createAliPlayer(context);
        player.setLoop(true);
        player.setOnStateChangedListener(new FeedStateListener(this));
        player.setOnLoadingStatusListener(new FeedLoadingListener(this));
        player.setOnRenderingStartListener(() -> {
            new RenderingStartListener(this).onRenderingStart();
            new DetailRenderingStartListener(this).onRenderingStart();
        });
        player.setOnInfoListener(new DetailInfoListener(this));
        player.setOnErrorListener(new DetailPlayerErrorListener(this));
        player.setOnCompletionListener(new DetailCompletionListener(this));
        playView.player = player;
        textureView.setSurfaceTextureListener(new TextureSurfaceListener(this));
        // The feed's tab driver of this tab: Newest through TaskRunner, Following through TaskHolder.
        if (type == 1) {
            TaskRunner.getInstance().value = playView;
        } else {
            TaskHolder.getInstance().target = playView;
        }

        coverView.setOnClickListener(new CoverClickListener(this));
        GestureDetector gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                new PauseOnClickListener(FeedVideoItem.this).onClick(playView);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityY) > Math.abs(velocityX)) {
                    showVideo(velocityY < 0 ? position + 1 : position - 1);
                    return true;
                }
                return false;
            }
        });
        playView.setOnTouchListener((v, event) -> gestures.onTouchEvent(event));
        likeButton.setOnClickListener(v -> like());
        followButton.setOnClickListener(v -> follow());
        reportButton.setOnClickListener(v -> report());
        nameView.setOnClickListener(v -> openPlayer());
        titleView.setOnClickListener(v -> openPlayer());
        // A video call (type 1) to the poster needs the camera and the microphone.
        callButton.setOnClickListener(v -> {
            if (dynamicBean != null && context instanceof FragmentActivity) {
                new ProcessResultUtil((FragmentActivity) context).requestPermissions(
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                        new CallPermissionCallback(this, 1));
            }
        });

        // The tab's pages join the window only once the feed is first shown: play then if active.
        mContentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                play();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        CommonHttpUtil.checkNeedVip(1, new VipRequirementCallback(this));
        CommonHttpUtil.getMyVip(new VipStatusCallback2(this));
    }

    @Override
    public void load() {
        super.load();
        loadVideos();
    }

    /** Loads the list again when it has nothing yet; otherwise the current video plays on. */
    @Override
    public void onPrepare() {
        if (videos.isEmpty() && !requesting) {
            loadVideos();
        } else {
            play();
        }
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        setActive(loading);
    }

    /** The tab became the shown one (plays the current video) or was left (pauses it). */
    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            play();
        } else if (player != null) {
            player.pause();
        }
    }

    /** The id of the video shown, for the playback reports ("" before one is shown). */
    public String getSourceId() {
        return dynamicBean == null || dynamicBean.getId() == null ? "" : dynamicBean.getId();
    }

    /** The URL of the video shown, for the playback reports ("" before one is shown). */
    public String getSourceTag() {
        return dynamicBean == null || dynamicBean.getHref() == null ? "" : dynamicBean.getHref();
    }

    /** Whether the video may play: the tab is the active one and is on screen (its main tab shown). */
    public boolean canPlay() {
        return active && mContentView != null && mContentView.isShown();
    }

    public void loadVideos() {
        requesting = true;
        HttpClient.getInstance().signedGet("Video.GetFeedVideos", requestTag)
                .params("type", type)
                .params("p", 1)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        requesting = false;
                        if (code != 0) {
                            ToastUtil.show(msg);
                            return;
                        }
                        videos.clear();
                        if (info != null) {
                            for (String s : info) {
                                videos.add(JSON.parseObject(s, DynamicBean.class));
                            }
                        }
                        position = -1;
                        if (videos.isEmpty()) {
                            showEmpty();
                        } else {
                            showVideo(0);
                        }
                    }

                    @Override
                    public void onError(String url, Throwable throwable) {
                        requesting = false;
                        showEmpty();
                    }
                });
    }

    public void showEmpty() {
        dynamicBean = null;
        hideVipTip();
        vipTagLayout.setVisibility(View.GONE);
        emptyView.setText(type == 0 ? StringRes.feed_video_empty_following : StringRes.feed_video_empty);
        emptyView.setVisibility(View.VISIBLE);
        coverView.setVisibility(View.GONE);
        if (player != null) {
            player.stop();
        }
    }

    /** Shows the video at index (ignored outside the list) with its poster, likes and cover. */
    public void showVideo(int index) {
        if (index < 0 || index >= videos.size() || index == position) {
            return;
        }
        position = index;
        dynamicBean = videos.get(index);
        emptyView.setVisibility(View.GONE);
        UserBean user = dynamicBean.getUserinfo();
        nameView.setText(user == null ? "" : user.getUserNiceName());
        titleView.setText(dynamicBean.getTitle());
        if (user != null) {
            ImageLoader.display(context, user.getAvatar(), avatarView);
        }
        boolean own = user != null && CommonAppConfig.getInstance().getUid().equals(user.getId());
        followButton.setVisibility(own ? View.GONE : View.VISIBLE);
        reportButton.setVisibility(own ? View.GONE : View.VISIBLE);
        showFollow();
        showLike();
        hideVipTip();
        vipTagLayout.setTag(dynamicBean);
        boolean vipVideo = dynamicBean.getVipinfo() != null && dynamicBean.getVipinfo().getIs_show() == 1;
        vipTagLayout.setVisibility(vipVideo ? View.VISIBLE : View.GONE);
        waitingForRender = true;
        coverView.setVisibility(View.VISIBLE);
        ImageLoader.display(context, dynamicBean.getVideo_thumb(), coverView);
        startReported = false;
        startTimeMillis = System.currentTimeMillis();
        player.stop();
        UrlSource source = new UrlSource();
        source.setUri(dynamicBean.getHref());
        player.setDataSource(source);
        player.setAutoPlay(canPlay());
        player.prepare();
    }

    public void play() {
        if (player != null && dynamicBean != null && canPlay()) {
            player.setAutoPlay(true);
            player.start();
        }
    }

    public void showLike() {
        likeNumView.setText(String.valueOf(dynamicBean.getLikes()));
        likeButton.setSelected(dynamicBean.getIslike() == 1);
    }

    public void showFollow() {
        UserBean user = dynamicBean.getUserinfo();
        boolean following = user != null && user.getAttent() == 1;
        followButton.setText(following ? StringRes.feed_video_following : StringRes.feed_video_follow);
        followButton.setSelected(following);
    }

    /** Likes the current video, or takes the like back; the answer holds the new count. */
    public void like() {
        final DynamicBean video = dynamicBean;
        if (video == null) {
            return;
        }
        HttpClient.getInstance().signedGet("Video.AddLike", requestTag)
                .params("videoid", video.getId())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code != 0 || info == null || info.length == 0) {
                            ToastUtil.show(msg);
                            return;
                        }
                        JSONObject obj = JSON.parseObject(info[0]);
                        video.setLikes(obj.getIntValue("nums"));
                        video.setIslike(obj.getIntValue("islike"));
                        if (video == dynamicBean) {
                            showLike();
                        }
                    }
                });
    }

    /** Follows the poster of the current video, or unfollows; every video of that poster follows suit. */
    public void follow() {
        if (dynamicBean == null || dynamicBean.getUserinfo() == null) {
            return;
        }
        final String toUid = dynamicBean.getUserinfo().getId();
        CommonHttpUtil.setAttention(toUid, new ResultCallback() {
            @Override
            public void onResult(Object value) {
                int attent = (Integer) value;
                for (DynamicBean v : videos) {
                    if (v.getUserinfo() != null && toUid.equals(v.getUserinfo().getId())) {
                        v.getUserinfo().setAttent(attent);
                    }
                }
                if (dynamicBean != null) {
                    showFollow();
                }
            }
        });
    }

    /** Offers the report reasons; the chosen one reports the poster with the video's id. */
    public void report() {
        final DynamicBean video = dynamicBean;
        if (video == null || video.getUserinfo() == null || !(context instanceof FragmentActivity)) {
            return;
        }
        final ReportDialog[] dialog = new ReportDialog[1];
        dialog[0] = ReportDialog.newInstance(new ReportDialog.ActionListener() {
            @Override
            public ReportOptionsBeanV2 getReportOptions() {
                if (reportOptions == null) {
                    CommonHttpUtil.getReportOptionsV2(REPORT_TYPE_VIDEO, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0 && info != null && info.length > 0) {
                                reportOptions = JSON.parseObject(info[0], ReportOptionsBeanV2.class);
                                if (dialog[0].isAdded()) {
                                    dialog[0].refreshOptions();
                                }
                            }
                        }
                    });
                }
                return reportOptions;
            }

            @Override
            public void onOptionSelected(@NotNull ReportOptionsBeanV2.ReportOption option) {
                JSONObject content = new JSONObject();
                content.put("videoid", video.getId());
                CommonHttpUtil.reportSubmitV2(video.getUserinfo().getId(), REPORT_TYPE_VIDEO, content.toJSONString(),
                        option.getId(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                ToastUtil.show(TextUtils.isEmpty(msg) ? context.getString(StringRes.feed_video_reported) : msg);
                                if (dialog[0].isAdded()) {
                                    dialog[0].dismissAllowingStateLoss();
                                }
                            }
                        });
            }
        });
        dialog[0].show(((FragmentActivity) context).getSupportFragmentManager(), "FeedVideoReport");
    }

    /** Drops the VIP tip of the video shown before, shown or still queued. */
    public void hideVipTip() {
        if (pendingTip != null) {
            handler.removeCallbacks(pendingTip);
            pendingTip = null;
        }
        vipTipLayout.setVisibility(View.GONE);
    }

    /** Shows the VIP tip, while this tab is the one shown. */
    public class VipTipRunnable implements Runnable {
        public final LinearLayout layout;

        public VipTipRunnable(LinearLayout layout) {
            this.layout = layout;
        }

        @Override
        public void run() {
            if (pendingTip == this) {
                pendingTip = null;
            }
            if (layout != null && active) {
                layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Opens the video shown in the full-screen player, pausing it here. */
    public void openPlayer() {
        if (dynamicBean == null || TextUtils.isEmpty(dynamicBean.getHref())) {
            return;
        }
        if (player != null) {
            player.pause();
        }
        DynamicVideoPlayActivity.forward(context, dynamicBean, DynamicVideoPlayActivity.ENTRY_FEED);
    }

    /** A video was liked or unliked in the player: its count here follows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoLikeEvent(VideoLikeEvent e) {
        for (DynamicBean v : videos) {
            if (v.getId() != null && v.getId().equals(e.videoId)) {
                v.setIslike(e.like);
                try {
                    v.setLikes(Integer.parseInt(e.likeNum));
                } catch (NumberFormatException ignored) {
                }
                if (v == dynamicBean) {
                    showLike();
                }
            }
        }
    }

    /** The viewer followed or unfollowed someone (here or elsewhere): their videos follow suit. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        for (DynamicBean v : videos) {
            if (v.getUserinfo() != null && e.getToUid() != null && e.getToUid().equals(v.getUserinfo().getId())) {
                v.getUserinfo().setAttent(e.getIsAttention());
            }
        }
        if (dynamicBean != null) {
            showFollow();
        }
    }

    /** The viewer deleted a video in the player: it leaves the list, and the next one shows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoDeleteEvent(VideoDeleteEvent e) {
        int index = -1;
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId() != null && videos.get(i).getId().equals(e.videoId)) {
                index = i;
            }
        }
        if (index < 0) {
            return;
        }
        boolean shown = index == position;
        videos.remove(index);
        if (index < position) {
            position--;
        } else if (shown) {
            position = -1;
            if (videos.isEmpty()) {
                showEmpty();
            } else {
                showVideo(Math.min(index, videos.size() - 1));
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (type == 1) {
            if (TaskRunner.getInstance().value == playView) {
                TaskRunner.getInstance().value = null;
            }
        } else if (TaskHolder.getInstance().target == playView) {
            TaskHolder.getInstance().target = null;
        }
        hideVipTip();
        HttpClient.getInstance().cancel(requestTag);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
