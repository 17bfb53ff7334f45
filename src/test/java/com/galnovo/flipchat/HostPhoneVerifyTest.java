package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.LoginVerifyPhoneActivity;
import com.galnovo.main.activity.LoginWithPhoneActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.MyInfoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.AppPreferences;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * A host whose video check failed opens "Video verification" in the profile editor (Me tab,
 * edit) and confirms a phone number with the code the backend sends to it.
 */
@RunWith(RobolectricTestRunner.class)
public class HostPhoneVerifyTest {
    @Test
    public void codeSentToThePhoneBindsItToTheHost() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        JSONObject host = (JSONObject) (Object) server.addUser("15550916", 2, "Eva");
        host.put("isauth", 1);
        host.put("contain_auth_info", "1");
        host.put("auth_status", "1");
        host.put("host_video", "https://media.example/eva.mp4");
        host.put("is_video_auth", 2);
        AppPreferences.getInstance().putString(host.getString("id") + "isClick", "clickAuthButton");

        MyInfoEditActivity edit = Screens.profileEditor(host);
        Screens.rowWith(edit.findViewById(IdRes.my_info_edit_activity_recyclerView), "Video verification").performClick();
        LoginWithPhoneActivity phone = Screens.next(LoginWithPhoneActivity.class);
        assertEquals(1, phone.getIntent().getIntExtra("isVideo", 0));
        phone.phoneNumEdit.setText("2015550199");
        phone.nextButton.performClick();
        LoginVerifyPhoneActivity verify = Screens.next(LoginVerifyPhoneActivity.class);
        assertEquals(1, verify.getIntent().getIntExtra("isVideo", 0));

        verify.verifyCodeView.getEditText().setText(server.lastCode("2015550199"));
        Backend.await(verify::isFinishing);
        assertEquals("phone number verified", ShadowToast.getTextOfLatestToast());
        assertTrue(host.getString("mobile").endsWith("2015550199"));
    }

}
