/*
 * Audience-side waiting screen after a match. It shows the anchor's details from the
 * "matchV2ParamAudMatchSuccessInfo" parcel and runs a 15-second countdown that closes the screen.
 * It waits on EventBus for the anchor's answer: an action-21 event from that anchor opens
 * MatchV2SuccessActivity with the same parcel and finishes this screen. A missing intent or parcel
 * finishes at once without animation, yet the timer is still created and started, so onDestroy
 * always has one to cancel.
 */
package com.galnovo.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import app.callback.MatchLoadingBlurListener;
import image.ImageLoader;
import app.res2.IdRes;
import app.res2.LayoutRes;

import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.custom.EdithProgressBar;
import com.galnovo.common.event.MatchV2ChatActivityOpenEvent;
import com.galnovo.common.views.FlowLayout;
import com.galnovo.im.event.MatchV2ImEvent;
import com.galnovo.main.bean.MatchCountryBean;
import com.galnovo.main.bean.MatchV2InfoBean;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 匹配等待界面
 */

public class MatchV2LoadingActivity extends AbsActivity {
    public ImageView loadingBg;
    public ImageView avatarImage;
    public EdithProgressBar progressBar;
    /**
     * Reuses the anchor screen's timer class, which fills the bar and then finishes this activity
     * with no animation.
     */
    public MatchV2AnchorActivity.AnchorCountDownTimer countDownTimer;
    public TextView nicknameText;
    public TextView ageText;
    public TextView introText;
    public ImageView countryFlag;
    public FlowLayout interestFlow;
    /**
     * Null only on the early-finish path in main, where the activity is already finishing.
     */
    public MatchV2InfoBean matchInfo;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_match_v2_loading;
    }

    @Override
    public void main() {
        super.main();
        EventBus.getDefault().register(this);
        loadingBg = findViewById(IdRes.match_loading_activity_loading_bg_image);
        avatarImage = findViewById(IdRes.match_loading_activity_loading_avatar);
        progressBar = findViewById(IdRes.match_loading_activity_loading_progressbar);
        nicknameText = findViewById(IdRes.match_loading_activity_user_nickname);
        ageText = findViewById(IdRes.match_loading_activity_user_age);
        introText = findViewById(IdRes.match_loading_activity_user_introduce);
        countryFlag = findViewById(IdRes.match_loading_activity_user_country);
        interestFlow = findViewById(IdRes.match_loading_activity_fl);
        Intent intent = getIntent();

        if (intent != null){
            matchInfo = intent.getParcelableExtra("matchV2ParamAudMatchSuccessInfo");
            if (matchInfo != null) {
                ImageLoader.display(this, matchInfo.getAvatar(), avatarImage);
                nicknameText.setText(matchInfo.getName());
                // A null or empty intro is shown as an empty string.
                introText.setText(TextUtils.isEmpty(matchInfo.getIntr()) ? "" : matchInfo.getIntr());
                // As on the anchor screen, the age view is selected only when the gender is 2.
                ageText.setSelected(2 == matchInfo.getGender());
                ageText.setText(String.valueOf(matchInfo.getAge()));
                // The resource image is loaded and handed to the blur listener, which holds this
                // activity for the background.
                ImageLoader.load(this, matchInfo.getResource(), new MatchLoadingBlurListener(MatchV2LoadingActivity.this));
                // 国家旗帜
                MatchCountryBean countryInfo = matchInfo.getCountryInfo();
                // A missing flag URL hides the flag view instead of leaving an empty image slot.
                if (TextUtils.isEmpty(countryInfo.getNationalFlagUrl())) {
                    countryFlag.setVisibility(View.GONE);
                } else {
                    countryFlag.setVisibility(View.VISIBLE);
                    ImageLoader.display(this, countryInfo.getNationalFlagUrl(), countryFlag);
                }

                List infoLabelBeans = matchInfo.getLabels();
                List interestLabelBeans = matchInfo.getInterestLabels();
                // Old labels are cleared before adding, so only this match's labels appear.
                interestFlow.removeAllViews();
                // The flow is shown if either list has entries. Info labels are added before
                // interest labels, so they come first.
                if (infoLabelBeans.size() > 0 || interestLabelBeans.size() > 0) {
                    interestFlow.setVisibility(View.VISIBLE);
                    interestFlow.addLabels(infoLabelBeans);
                    interestFlow.addLabels(interestLabelBeans);
                } else {
                    interestFlow.setVisibility(View.GONE);
                }

            } else {
                // Closes at once with no transition, since there is nothing to show.
                finish();
                overridePendingTransition(0,0);
            }
        }else {
            finish();
            overridePendingTransition(0,0);
        }

        int countdownInterval = 15;
        // A 15-second timer at 20 ms per tick, so about 750 progress updates. It starts even on
        // the early-finish path.
        countDownTimer = new MatchV2AnchorActivity.AnchorCountDownTimer(countdownInterval * 1000L, 20L, this, progressBar);
        countDownTimer.start();

    }
    @Override
    public void onDestroy() {
        // Cancelling keeps the timer from ticking or calling finish after destroy.
        countDownTimer.cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 主播连接回应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchV2AnchorAnswerEvent(MatchV2ImEvent event) {
        // Only action 21 is handled, and only while the activity is not finishing. That check also
        // protects matchInfo, which is null only when finish was already called.
        if (event.getAction() == 21 && !isFinishing()){
            // The sender must be this match's anchor. Answers from any other anchor are ignored.
            if (matchInfo.getAnchorId().equals(event.getSenderId())) {
                Intent intent = new Intent(mContext, MatchV2SuccessActivity.class);
                // The parcel is passed under the same key the success screen reads. No offline
                // flag is added, so there it defaults to false and the video-call button is shown.
                intent.putExtra("matchV2ParamAudMatchSuccessInfo", matchInfo);
                mContext.startActivity(intent);
                finish();
            }
        }
    }

    /**
     * 匹配聊天界面已打开
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchV2ChatActivityOpenEvent(MatchV2ChatActivityOpenEvent event) {
        // An audience-side event for this anchor closes the waiting screen. The finishing check
        // runs first, so matchInfo is never read when it is null.
        if (!event.isAnchor() && !isFinishing()){
            if (event.getUserId().equals(matchInfo.getAnchorId())) {
                if (!isFinishing())
                {
                    finish();
                    overridePendingTransition(0,0);
                }
            }
        }

    }
}
