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
 * Job 77: a host whose video check failed opens "Video verification" in the profile editor (Me tab,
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

        MyInfoEditActivity edit = openProfileEditor(host);
        row(edit.findViewById(IdRes.my_info_edit_activity_recyclerView), "Video verification").performClick();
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

    /** The app started signed in as the host; Me tab, the edit button. */
    private static MyInfoEditActivity openProfileEditor(JSONObject host) {
        MainActivity main = Screens.launch(host);
        main.findViewById(IdRes.main_tab_me).performClick();
        RecyclerView me = main.getPage(MainActivity.TAB_ME).mContentView.findViewById(IdRes.recyclerView);
        View[] edit = {null};
        Backend.await(() -> Screens.rows(me).contains(host.getString("user_nicename"))
                && (edit[0] = me.findViewById(IdRes.main_me_v3_top_avatar_item_info_edit_button)) != null);
        edit[0].performClick();
        return Screens.next(MyInfoEditActivity.class);
    }

    /** The row of the list showing this title, once loaded (laid out tall, so that the last rows are bound). */
    private static View row(RecyclerView list, String title) {
        View[] row = {null};
        Backend.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Screens.visibleTexts(list.getChildAt(i)).contains(title)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }
}
