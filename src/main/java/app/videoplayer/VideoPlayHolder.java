/*
 * Drives the overlay of one video page. It binds the uploader, title and counter views, and turns
 * taps on follow, like, more, gift and chat into requests, menus and dialogs. Its public fields
 * are shared state: the callbacks and listeners it creates read video and write back icons,
 * counts, animators and frame indices. init() must run before any click, since the handlers use
 * the views it looks up. release() drops tagged requests and stops the animations. video is set
 * from outside; the follow, like and more handlers check it for null.
 */
package app.videoplayer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnovo.common.bean.UserBean;
import com.galnovo.common.bean.VideoBean;
import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.common.http.HttpClient;
import com.galnovo.common.utils.DialogUitl;
import com.galnovo.video.activity.AbsVideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

import actions.CallChoiceListener;
import app.AppUtil;
import app.MD5Util;
import app.NoDoubleClickListener;
import app.StringUtil;
import app.ToastUtil;
import app.WordUtil;
import app.config.CommonAppConfig;
import app.im.offline.ChatGiftDialog;
import app.resources.DrawableRes;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.resources.StyleRes;
import bundle.BundleBuilder;
import videoapi.VideoApi;
import wb.BannerActivityHolder;

public class VideoPlayHolder extends BannerActivityHolder implements View.OnClickListener {

    /**
     * The bean for the video currently bound; the follow, like and more taps do nothing while it
     * is null.
     */
    public VideoBean video;
    public ViewGroup videoContainer;
    public ImageView coverView;
    public ImageView avatarView;
    public TextView nameView;
    public TextView titleView;
    public ImageView likeButton;
    public TextView likeNumView;
    public TextView watchNumView;
    public TextView shareNumView;
    public ImageView followButton;
    public ImageView onlineIcon;
    public ImageView chatButton;
    public View moreButton;
    public View otherGroup;
    public View group;
    /**
     * Both follow icons are loaded once in init() and reused by FollowCallback and
     * FollowAnimationListener.
     */
    public Drawable followedIcon;
    public Drawable unfollowedIcon;
    public boolean animateOnFollow;//点赞关注按钮是否执行点赞动画
    /**
     * Created lazily by FollowCallback on the first follow reply when animateOnFollow is set, then
     * reused.
     */
    public Animation followAnimation;
    /**
     * Frames for the like animation. Nothing in this class fills them, and LikeCallback skips the
     * animation while this is null or empty.
     */
    public Drawable[] likeFrames;
    public ValueAnimator likeAnimator;
    /**
     * Index of the last like frame drawn; LikeCallback sets it to -1 before each run so frame 0 is
     * not skipped.
     */
    public int likeFrameIndex;

    /**
     * Tag attached to this holder's follow and like requests so release() can cancel them
     * together; it comes from this instance's toString().
     */
    public String requestTag;

    public VideoPlayHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.view_video_play_wrap;
    }

    @Override
    public void init() {
        // Set first, because every follow and like request started from this holder's clicks
        // carries it.
        requestTag = toString();
        videoContainer = (ViewGroup) findViewById(IdRes.video_container);
        coverView = (ImageView) findViewById(IdRes.cover);
        avatarView = (ImageView) findViewById(IdRes.avatar);
        nameView = (TextView) findViewById(IdRes.name);
        titleView = (TextView) findViewById(IdRes.title);
        likeButton = (ImageView) findViewById(IdRes.btn_like);
        likeNumView = (TextView) findViewById(IdRes.like_num);
        watchNumView = (TextView) findViewById(IdRes.watch_num);
        shareNumView = (TextView) findViewById(IdRes.share_num);
        followButton = (ImageView) findViewById(IdRes.btn_follow);
        onlineIcon = (ImageView) findViewById(IdRes.on_line);
        chatButton = (ImageView) findViewById(IdRes.btn_chat);
        otherGroup = findViewById(IdRes.other_group);
        group = findViewById(IdRes.group);
        // Context.getDrawable(int) needs API level 21 or higher.
        followedIcon = mContext.getDrawable(DrawableRes.icon_video_follow_2_1);
        unfollowedIcon = mContext.getDrawable(DrawableRes.icon_video_follow_2_0);
        avatarView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        moreButton = findViewById(IdRes.btn_more);
        moreButton.setOnClickListener(this);
        findViewById(IdRes.btn_gift).setOnClickListener(this);
        // The chat button relies on NoDoubleClickListener's own guard instead of the isFastClick
        // check in onClick. The context must be an AbsVideoPlayActivity.
        chatButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AbsVideoPlayActivity activity = (AbsVideoPlayActivity) mContext;
                UserBean userBean = video.getUserBean();
                if (userBean == null) {
                    return;
                }
                boolean openVideo = userBean.openVideo();
                boolean openVoice = userBean.openVoice();
                if (openVideo && openVoice) {//视频和语音都开启时弹出选择框
                    String coinName = CommonAppConfig.getInstance().getCoinName();
                    // Each price is joined with the configured coin name before being put into its
                    // localized label.
                    String videoPrice = StringUtil.concat(userBean.getVideoPrice(), coinName);
                    String voicePrice = StringUtil.concat(userBean.getVoicePrice(), coinName);
                    // The choice view is built once and cached on the activity. Its prices and
                    // listener are bound again on every tap for the current uploader.
                    if (activity.chooseCallView == null) {
                        View view = LayoutInflater.from(activity.mContext)
                                .inflate(LayoutRes.view_user_home_choose_call, null, false);
                        activity.chooseCallView = view;
                    }
                    View view = activity.chooseCallView;
                    TextView priceVideoView = (TextView) view.findViewById(IdRes.price_video);
                    TextView priceVoiceView = (TextView) view.findViewById(IdRes.price_voice);
                    priceVideoView.setText(String.format(WordUtil.getString(StringIds.user_home_price_video), videoPrice));
                    priceVoiceView.setText(String.format(WordUtil.getString(StringIds.user_home_price_voice), voicePrice));
                    CallChoiceListener listener = new CallChoiceListener(activity, userBean);
                    view.findViewById(IdRes.btn_video).setOnClickListener(listener);
                    view.findViewById(IdRes.btn_voice).setOnClickListener(listener);
                    view.findViewById(IdRes.btn_cancel).setOnClickListener(listener);
                    // A new PopupWindow wraps the cached view on each tap. It is focusable, and
                    // the empty ColorDrawable background together with outside touch lets a tap
                    // outside dismiss it.
                    activity.chooseCallPopup = new PopupWindow(activity.chooseCallView,
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    activity.chooseCallPopup.setBackgroundDrawable(new ColorDrawable());
                    activity.chooseCallPopup.setOutsideTouchable(true);
                    activity.chooseCallPopup.setAnimationStyle(StyleRes.bottomToTopAnim);
                    // Shown across the bottom of the activity's rootView with the bottom-to-top
                    // animation style.
                    activity.chooseCallPopup.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
                } else if (openVideo) {
                    // Type 1 starts a video call and type 2 a voice call, matching whichever
                    // single option the uploader has enabled.
                    activity.startCall(userBean, 1);
                } else if (openVoice) {
                    activity.startCall(userBean, 2);
                } else {
                    ToastUtil.show(StringIds.user_home_close_all);
                }
            }
        });
    }

    /**
     * Cancels the requests tagged with requestTag and stops both animations, so no reply or frame
     * update keeps changing this page's views. Each step checks for null first, so it also works
     * before any animation was created.
     */
    public void release() {
        VideoApi.cancel(requestTag);
        if (likeAnimator != null) {
            likeAnimator.cancel();
        }
        if (followButton != null && followAnimation != null) {
            followButton.clearAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        // Handling continues only when AppUtil.isFastClick() returns true; otherwise the tap is
        // dropped.
        if (!AppUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == IdRes.btn_follow) {//关注
            if (video == null) {
                return;
            }
            UserBean u = video.getUserBean();
            if (u != null) {
                FollowCallback mCallback = new FollowCallback(this);
                // Tagged with requestTag so release() can cancel a pending follow; FollowCallback
                // toggles the icon once the reply arrives.
                CommonHttpUtil.setAttention(requestTag, u.getId(), mCallback);
            }

        } else if (id == IdRes.btn_like) {//点赞
            if (video == null) {
                return;
            }
            String videoId = video.getId();
            LikeCallback callback = new LikeCallback(this);
            // The sign is an MD5 of "uid=<uid>&videoid=<videoId>&" followed by a fixed trailing
            // string. For uid 42 and video 7, the hashed text begins "uid=42&videoid=7&".
            String sign = MD5Util.getMD5(StringUtil.concat("uid=", CommonAppConfig.getInstance().getUid(),
                    "&videoid=", videoId, "&", "SIGN_SALT_PLACEHOLDER"));
            // Like and unlike share this endpoint; the reply's islike field, not this tap, decides
            // which state LikeCallback shows.
            HttpClient.getInstance().get("Video.AddLike", requestTag)
                    .params("uid", CommonAppConfig.getInstance().getUid())
                    .params("token", CommonAppConfig.getInstance().getToken())
                    .params("videoid", videoId)
                    .params("sign", sign)
                    .execute(callback);

        } else if (id == IdRes.avatar) {

        } else if (id == IdRes.btn_more) {//更多
            if (video == null) {
                return;
            }
            UserBean u = video.getUserBean();
            if (u == null) {
                return;
            }
            String uid = u.getId();
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            // The uploader gets owner actions. For a private video the menu is [set public,
            // delete]; otherwise it is just [delete].
            if (CommonAppConfig.getInstance().getUid().equals(uid)) {
                List<Integer> list = new ArrayList<>();
                if (video.isPrivate()) {
                    list.add(StringIds.video_set_public);
                }
                list.add(StringIds.delete);
                // The array is sized exactly to the list, so toArray fills it in place.
                Integer[] menus = new Integer[list.size()];
                DialogUitl.showStringArrayDialog(mContext, list.toArray(menus), false, new VideoItemActionListener(this));
            } else {
                // Any other viewer sees only the report entry, handled by VideoReportItemListener.
                DialogUitl.showStringArrayDialog(mContext, new Integer[]{StringIds.report}, false, new VideoReportItemListener(this));
            }

        } else if (id == IdRes.btn_gift) {//礼物
            // The gift dialog targets the video's uid as liveUid with chat session "0". The
            // activity is set as the gift panel listener, so the context must be an
            // AbsVideoPlayActivity.
            AbsVideoPlayActivity activity = (AbsVideoPlayActivity) mContext;
            String liveUid = video.getUid();
            ChatGiftDialog giftDialog = new ChatGiftDialog();
            Bundle bundle = BundleBuilder.of("liveUid", liveUid, "chatSessionId", "0");
            bundle.putString("chatParamType", "unknown");
            giftDialog.setArguments(bundle);
            giftDialog.mGiftPanelListener = activity;
            giftDialog.show(activity.getSupportFragmentManager(), "ChatGiftDialogFragment");
        }
    }
}
