package com.galnovo.main.guide;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.event.NewGuideFinishedEvent;

import org.greenrobot.eventbus.EventBus;

import app.AppPreferences;
import app.res2.IdRes;
import app.res2.LayoutRes;

/**
 * The guide a new user goes through after the first sign-in. Finishing it marks the guide done
 * and posts NewGuideFinishedEvent, on which the sign-in screen opens the main screen.
 */
public class GuideActivity extends AbsActivity {
    /** Whether the user is asked for an invitation (agency) code in the guide. */
    public static final String EXTRA_FILL_INVITATION_CODE = "fillInvitationCode";

    public boolean fillInvitationCode;

    public static void forward(Context context) {
        forward(context, false);
    }

    public static void forward(Context context, boolean fillInvitationCode) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra(EXTRA_FILL_INVITATION_CODE, fillInvitationCode);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_guide;
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public void main() {
        fillInvitationCode = getIntent().getBooleanExtra(EXTRA_FILL_INVITATION_CODE, false);
        findViewById(IdRes.guide_start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGuide();
            }
        });
    }

    public void finishGuide() {
        AppPreferences.getInstance().preferences.edit().putBoolean("is_finish_guide", true).apply();
        EventBus.getDefault().post(new NewGuideFinishedEvent());
        finish();
    }
}
