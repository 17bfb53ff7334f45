/*
 * Audience-side match-success screen. It shows the user's own avatar, also blurred into the
 * background, beside the matched anchor's picture and name, then offers follow-up actions. The
 * "matchV2ParamIsOfflineMatch" extra chooses the main button: the continue button for an offline
 * match, otherwise the video-call button. The anchor's user info is requested with a callback that
 * holds this activity.
 */
package com.galnovo.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.FeedApi;
import org.greenrobot.eventbus.EventBus;
import app.callback.MatchMessagePushClickListener;
import app.callback.MatchSuccessBlurListener;
import app.callback.MatchSuccessCloseListener;
import app.callback.MatchVideoCallClickListener;
import app.callback.UserInfoCallback;
import app.config.CommonAppConfig;
import image.ImageLoader;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import permission.ProcessResultUtil;

import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.event.MatchV2ChatActivityOpenEvent;
import com.galnovo.main.bean.MatchV2InfoBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 匹配成功界面
 */

public class MatchV2SuccessActivity extends AbsActivity {

    public static final int defaultFlag = 0;
    public ImageView bgImage;
    public TextView topBannerText;
    public TextView matchTipsText;
    public ImageView ownAvatar;
    public ImageView anchorAvatar;
    public LinearLayout videoCallButton;
    public LinearLayout sayHiButton;
    public LinearLayout matchContinueButton;

    public UserBean userBean;

    public boolean isOfflineMatch = false;
    public ProcessResultUtil presenter;
    public MatchV2InfoBean matchInfo;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_match_v2_success;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in main, so the subscriber is not kept after destroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void main() {
        super.main();
        // Registered before the views are bound. The handler does not touch views, and it checks
        // matchInfo for null.
        EventBus.getDefault().register(this);
        presenter = new ProcessResultUtil(this);
        bgImage = findViewById(IdRes.match_v2_success_activity_bg_imageView);
        topBannerText = findViewById(IdRes.match_v2_success_activity_top_banner_content);
        matchTipsText = findViewById(IdRes.match_v2_success_activity_match_tips);
        ownAvatar = findViewById(IdRes.match_v2_success_activity_own_avatar);
        anchorAvatar = findViewById(IdRes.match_v2_success_activity_anchor_avatar);
        videoCallButton = findViewById(IdRes.match_v2_success_activity_video_call_button);
        sayHiButton = findViewById(IdRes.match_v2_success_activity_say_hi_button);
        matchContinueButton = findViewById(IdRes.match_v2_success_activity_match_continue_button);

        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        // With no logged-in user bean, both the background blur and the own avatar are skipped.
        if (userBean != null) {
            ImageLoader.load(this, userBean.getAvatar(), new MatchSuccessBlurListener(this));
            ImageLoader.display(this, userBean.getAvatar(), ownAvatar);
        }


        Intent intent = getIntent();
        if (intent != null){
            matchInfo = intent.getParcelableExtra("matchV2ParamAudMatchSuccessInfo");
            // Defaults to false when the extra is absent, as when the loading screen opens this
            // activity.
            boolean offlineMatch = intent.getBooleanExtra("matchV2ParamIsOfflineMatch",false);
            // Without match info no button gets a listener, so the screen is inert apart from the
            // avatars.
            if (matchInfo!=null){
                // Fetches the anchor's details by id. The callback receives this activity.
                FeedApi.getUserInfo(matchInfo.getAnchorId(), new UserInfoCallback(MatchV2SuccessActivity.this));
                // Both texts are formatted with the anchor's name as the argument.
                topBannerText.setText(getString(StringRes.match_v2_match_loading_tips, matchInfo.getName()));
                matchTipsText.setText(getString(StringRes.match_v2_match_success_tips, matchInfo.getName()));
                ImageLoader.display(this, matchInfo.getResource(), anchorAvatar);

                // For example, with offlineMatch true the video-call button is gone and continue
                // is shown with a push-message listener. With false it is the reverse, and the
                // video-call listener is used.
                if (offlineMatch){
                    videoCallButton.setVisibility(View.GONE);
                    matchContinueButton.setVisibility(View.VISIBLE);
                    matchContinueButton.setOnClickListener(new MatchMessagePushClickListener(this));
                }else {
                    videoCallButton.setVisibility(View.VISIBLE);
                    matchContinueButton.setVisibility(View.GONE);
                    videoCallButton.setOnClickListener(new MatchVideoCallClickListener(this));
                }
                // The say-hi button gets its listener in both branches.
                sayHiButton.setOnClickListener(new MatchSuccessCloseListener(this));
            }
        }
    }

    /**
     * Closes when the audience-side chat with this anchor opens. Without match info the event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchV2ImEvent(MatchV2ChatActivityOpenEvent event) {
        if (!event.isAnchor()){
            if (matchInfo != null && event.getUserId().equals(matchInfo.getAnchorId())) {
                finish();
            }
        }
    }
}
