package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.views.FlowLayout;
import com.galnovo.flipchat.activity.LauncherActivity;
import com.galnovo.main.activity.LoginActivityV2;
import com.galnovo.main.activity.LoginVerifyPhoneActivity;
import com.galnovo.main.activity.LoginWithPhoneActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.NewGuideActivity;
import com.galnovo.main.guide.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.main.GuideStep;
import app.res2.IdRes;
import backend.BackendServer;

/** A new user (sex 0) goes through the guide after signing in and lands on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private BackendServer server;

    @Before
    public void setUp() {
        Backend.freshApp();
        server = Backend.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private Intent nextStarted() {
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Picks the option at position on the guide's page and goes on. */
    private void choose(NewGuideActivity guide, int page, int position) {
        RecyclerView list = guide.layouts.get(page).findViewById(IdRes.recyclerView);
        Backend.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ((GuideStep) guide.pages[page]).continueButton.performClick();
    }

    @Test
    public void guideAnswersAreStoredAndTheMainScreenOpens() throws IOException {
        JSONObject user = (JSONObject) server.addUser("2015550177", 0, null);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        LoginActivityV2 login = open(LoginActivityV2.class);
        login.findViewById(IdRes.login_activity_v2_phone_login_button).performClick();
        LoginWithPhoneActivity phone = open(LoginWithPhoneActivity.class);
        phone.phoneNumEdit.setText("2015550177");
        phone.nextButton.performClick();
        LoginVerifyPhoneActivity verify = open(LoginVerifyPhoneActivity.class);
        verify.verifyCodeView.getEditText().setText(server.lastCode("2015550177"));

        GuideActivity start = open(GuideActivity.class);
        File picked = new File(start.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        start.photoPicker.callback.onSuccess(picked);
        ((EditText) start.findViewById(IdRes.et_nick_name)).setText("  Maya ");
        start.findViewById(IdRes.tv_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1996, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1996-05-20", ((TextView) start.findViewById(IdRes.tv_birthday)).getText().toString());
        start.findViewById(IdRes.ll_boy).performClick();
        start.findViewById(IdRes.btn_continue).performClick();

        NewGuideActivity guide = open(NewGuideActivity.class);
        choose(guide, 0, 1);
        choose(guide, 1, 2);
        choose(guide, 2, 0);
        choose(guide, 3, 1);
        FlowLayout tags = guide.layouts.get(4).findViewById(IdRes.flow_layout);
        Backend.await(() -> tags.getChildCount() > 3);
        ((ViewGroup) tags.getChildAt(1)).getChildAt(0).performClick();
        ((ViewGroup) tags.getChildAt(3)).getChildAt(0).performClick();
        ((GuideStep) guide.pages[4]).continueButton.performClick();

        open(MainActivity.class);
        assertEquals("Maya", user.getString("user_nicename"));
        assertEquals(1, user.getIntValue("sex"));
        assertEquals("1996-05-20", user.getString("birthday"));
        assertTrue(user.getString("avatar"), user.getString("avatar").startsWith("http"));
        JSONObject extra = user.getJSONObject("reg_extra");
        assertEquals("2", extra.getString("preferred_age"));
        assertEquals("3", extra.getString("relationship_kind"));
        assertEquals("1", extra.getString("preferred_body_type"));
        assertEquals("2", extra.getString("explore_new_relationship"));
        assertEquals("Travel", extra.getJSONArray("interests").getJSONObject(0).getString("name"));
        assertEquals("Gaming", extra.getJSONArray("interests").getJSONObject(1).getString("name"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(LauncherActivity.class).setup(); // the next start: the guide stays finished
        open(MainActivity.class);
    }
}
