package com.galnovo.main.guide;

import android.content.Context;
import android.content.Intent;

import com.galnovo.common.event.AuthBindEvent;
import com.galnovo.main.activity.HostVerifyBindActivity;
import com.galnovo.main.activity.NewStartActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.res2.IdRes;

/**
 * The guide a new user (sex 0) goes through after the first sign-in, the screen the login
 * callbacks start. It is the first commit's onboarding under the name the login uses: the profile
 * step of NewStartActivity (avatar, nickname, birthday, gender; the avatar is uploaded), then
 * NewGuideActivity's steps (age, relationship, body type, explore, interests), which send
 * everything with User.SetUserRegExtra and post NewGuideFinishedEvent, on which the sign-in screen
 * opens the main screen. A new host whom the sign-in asks for it (fill_invitation_code) first enters
 * her agency's invitation code on HostVerifyBindActivity, opened as part of registration.
 */
public class GuideActivity extends NewStartActivity {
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
    public void main() {
        fillInvitationCode = getIntent().getBooleanExtra(EXTRA_FILL_INVITATION_CODE, false);
        super.main();
        EventBus.getDefault().register(this);
        if (fillInvitationCode) {
            Intent intent = new Intent(this, HostVerifyBindActivity.class);
            intent.putExtra("isFromRegisterAuth", "isFromRegisterAuth");
            startActivity(intent);
        }
    }

    /** The code was accepted: she joined the agency as a host, so the guide goes on with the host's gender. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthBindEvent(AuthBindEvent e) {
        findViewById(IdRes.ll_girl).performClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
