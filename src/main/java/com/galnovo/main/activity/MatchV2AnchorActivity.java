/*
 * Anchor-side match screen. It shows the matched audience member from the "matchV2ParamAnc"
 * parcel, blurs their avatar into the background through a callback, and closes itself when a
 * 10-second countdown ends. main registers with EventBus, binds views and click listeners, fills
 * the texts, then starts the countdown whose ticks fill the progress bar. postPairStatus and
 * pushMatchMessage both target audienceId, so they depend on main having read the parcel.
 * onDestroy cancels the timer and unregisters. An anchor-side chat-open event for this audience
 * member also closes the screen.
 */
package com.galnovo.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.anim.RootAnimator;
import app.api.JsonRequestCallback;
import org.greenrobot.eventbus.EventBus;
import app.callback.AnchorLaunchClickListener;
import app.callback.BlurryImageCallback;
import app.callback.MatchAnchorCallback;
import app.callback.MatchAnchorCloseClickListener;
import app.callback.MatchLoveAnimationClickListener;
import app.config.CommonAppConfig;
import image.ImageLoader;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.MatchV2AnchorParam;
import com.galnovo.common.custom.EdithProgressBar;
import com.galnovo.common.event.MatchV2ChatActivityOpenEvent;
import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import java.lang.ref.WeakReference;

/**
 * 主播端匹配界面
 */
@Route(path = "/main/MatchAnchorActivity")
public class MatchV2AnchorActivity extends AbsActivity {

    public ConstraintLayout rootView;
    public ImageView bgImage;
    public TextView topBannerContent;
    public ImageView topImage;
    public ImageView likeButton;
    public ImageView closeButton;
    public ImageView startVideoButton;
    public EdithProgressBar timeProgressBar;
    public AnchorCountDownTimer countDownTimer;

    // 用户昵称、年龄
    public TextView nicknameText;
    public TextView ageText;

    /**
     * Taken from the intent parcel in main. It stays null if the extra is missing, and then
     * onMatchV2ImEvent never matches, because equals against null is false.
     */
    public String audienceId;
    public String audienceName;
    public String audienceAvatar;
    public RootAnimator rootAnimator;
    public boolean isMatched = false;
    public boolean isProcessing = false;
    @Override
    public int getLayoutId() {
        return LayoutRes.activity_match_v2_anchor;
    }

    @Override
    public void main() {
        super.main();
        // Registered first so no event is missed. This is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        rootView = findViewById(IdRes.match_v2_anchor_activity_root_view);
        bgImage = findViewById(IdRes.match_v2_anchor_activity_bg_imageView);
        topBannerContent = findViewById(IdRes.match_v2_anchor_activity_top_banner_content);
        topImage = findViewById(IdRes.match_v2_anchor_activity_top_image);
        nicknameText = findViewById(IdRes.match_v2_anchor_activity_user_nickname);
        ageText = findViewById(IdRes.match_v2_anchor_activity_user_age);
        closeButton = findViewById(IdRes.match_v2_anchor_activity_close_button);
        timeProgressBar = findViewById(IdRes.match_v2_anchor_activity_time_progressbar);
        likeButton = findViewById(IdRes.match_v2_anchor_activity_like_button);
        startVideoButton = findViewById(IdRes.match_v2_anchor_activity_start_video_button);
        // Each click listener receives this activity rather than a lambda, so it can use the
        // public fields above.
        closeButton.setOnClickListener(new MatchAnchorCloseClickListener(this));
        likeButton.setOnClickListener(new MatchLoveAnimationClickListener(this));
        startVideoButton.setOnClickListener(new AnchorLaunchClickListener(this));

        Intent intent = getIntent();
        // Without an intent or parcel the screen still appears and counts down, but the texts and
        // images stay as the layout set them.
        if (intent != null) {
            MatchV2AnchorParam matchV2AnchorParam = intent.getParcelableExtra("matchV2ParamAnc");
            if (matchV2AnchorParam != null) {
                audienceId = matchV2AnchorParam.getAudienceId();
                audienceName = matchV2AnchorParam.getAudienceName();
                audienceAvatar = matchV2AnchorParam.getAudienceAvatar();
                // The age view is selected only when the gender value is 2, so the layout can
                // style that case differently.
                ageText.setSelected(2 == matchV2AnchorParam.getAudienceGender());
                ageText.setText(String.valueOf(matchV2AnchorParam.getAudienceAge()));
                // The banner string is formatted with the audience name as its argument.
                topBannerContent.setText(getString(StringRes.match_v2_match_loading_tips, audienceName));
                nicknameText.setText(audienceName);
                // The same avatar URL is used twice: once as a bitmap handed to the blur callback
                // for the background, and once shown directly in topImage.
                ImageLoader.load(this, audienceAvatar, new BlurryImageCallback(this));
                ImageLoader.displayAvatar(this, audienceAvatar, topImage);
            }
        }
        // Created after all views are found, because it is given rootView.
        rootAnimator = new RootAnimator(this,rootView);


        int countdownInterval = 10;
        // A 10-second timer that ticks every 20 ms, so it gives about 500 progress updates before
        // onFinish closes the screen.
        countDownTimer = new AnchorCountDownTimer(countdownInterval * 1000L, 20L, this, timeProgressBar);
        countDownTimer.start();
    }

    /**
     * Sends the pair status for this user and the audience member as a JSON body. A JSONException
     * is only printed, and the request is still posted with whatever keys were added. The error
     * override only defers to the base callback.
     */
    public final void postPairStatus(int status){
        String uid_to = audienceId;
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onError(String error) {
                super.onError(error);
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info!=null && info.length>0){
                }

            }
        };

        org.json.JSONObject param = new org.json.JSONObject();  // 参数
        try {
            // The uid, the token and fromAccount all come from the shared app config, so the
            // current user must be logged in before this runs.
            param.put("uid", CommonAppConfig.getInstance().getUid());
            param.put("token", CommonAppConfig.getInstance().getToken());
            param.put("fromAccount", CommonAppConfig.getInstance().getUid());
            param.put("toAccount", uid_to);
            param.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // JsonRequestCallback wraps the HttpCallback above, so responses reach its onSuccess and
        // onError.
        HttpClient.getInstance().postJson("eas/pair/pair", param)
                .execute(new JsonRequestCallback(callback));
    }

    /**
     * 推送消息给对方
     */
    public static void pushMatchMessage(MatchV2AnchorActivity activity, int msgType){
        // Pushes a message of the given type, with count 1 and the current user's nickname, from
        // this user to activity.audienceId. The response goes to a callback holding the activity.
        int count = 1;
        CommonHttpUtil.messagePush(msgType,count, CommonAppConfig.getInstance().getUserBean().getUserNiceName(),
                "", CommonAppConfig.getInstance().getUid(), activity.audienceId, new MatchAnchorCallback(activity));
    }

    /**
     * Countdown that fills a progress bar and then finishes an activity. It holds both only
     * through weak references, so a pending tick does not keep a destroyed screen in memory.
     * MatchV2LoadingActivity reuses it.
     */
    public static class AnchorCountDownTimer extends CountDownTimer {

        public WeakReference<Activity> activityRef;
        public WeakReference<EdithProgressBar> barRef;
        /**
         * The full duration, kept so each tick can turn the remaining time into a percentage.
         */
        public long durationMillis;

        public AnchorCountDownTimer(long millisInFuture, long countDownInterval, Activity activity, EdithProgressBar progressBar) {
            super(millisInFuture, countDownInterval);
            activityRef = new WeakReference<>(activity);
            barRef = new WeakReference<>(progressBar);
            this.durationMillis = millisInFuture;
        }


        @Override
        public void onTick(long millisUntilFinished) {
            EdithProgressBar progressBar = barRef.get();
            if (progressBar != null) {
                // Multiplying before dividing keeps precision in long arithmetic. For example,
                // with 10000 ms total and 7500 ms left, 7500*100/10000 = 75, so the progress is
                // 100-75 = 25. The false argument is passed through to setProgress.
                progressBar.setProgress((int) (100 - (millisUntilFinished * 100 / durationMillis)), false);
            }
        }

        @Override
        public void onFinish() {
            Activity activity = this.activityRef.get();
            // Skipped when the activity has been collected or is already finishing. Passing 0,0 to
            // overridePendingTransition removes the close animation.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0,0);
            }

        }
    }
    @Override
    public void onDestroy() {
        // Cancelling stops further ticks and onFinish after destroy. The timer is always created
        // in main, so it is not null here.
        countDownTimer.cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchV2ImEvent(MatchV2ChatActivityOpenEvent event) {
        // Only anchor-side events whose user id equals audienceId close this screen. Events for
        // other users are ignored.
        if (event.isAnchor()){
            if (event.getUserId().equals(audienceId)) {
                finish();
            }
        }

    }
}
