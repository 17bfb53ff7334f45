package app.main;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.galnovo.dynamic.bean.DynamicBean;
import com.galnovo.dynamic.views.FeedPlayView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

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
 * video liked (Video.AddLike) and reported, and the poster video-called. Tab 1's play view is driven by TaskRunner, tab 0's by
 * TaskHolder. The video plays only while the tab is the active one (setActive / setLoading).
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

        player = AliPlayerFactory.createAliPlayer(context);
        player.setLoop(true);
        player.setOnStateChangedListener(new FeedStateListener(this));
        player.setOnLoadingStatusListener(new FeedLoadingListener(this));
        player.setOnRenderingStartListener(() -> {
            coverView.setVisibility(View.GONE);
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

    @Override
    public void onDestroy() {
        HttpClient.getInstance().cancel(requestTag);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
