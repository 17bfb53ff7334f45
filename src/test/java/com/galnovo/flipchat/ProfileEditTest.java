package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.UserBean;
import com.galnovo.main.activity.MyInfoEditActivity;
import com.galnovo.main.activity.NameEditActivity;
import com.galnovo.main.activity.PersonalInformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.config.CommonAppConfig;
import app.res2.IdRes;

/** Job 29: editing my profile, saved in the backend and shown again. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    private JSONObject user;

    @Before
    public void signIn() {
        Backend.freshApp();
        Map<String, Object> stored = Backend.start().addUser("15550100", 2, "Ana");
        user = (JSONObject) stored;
        CommonAppConfig.getInstance().setLoginInfo(user.getString("id"), user.getString("token"), false);
        UserBean bean = new UserBean();
        bean.setId(user.getString("id"));
        bean.setUserNiceName("Ana");
        bean.setSex(2);
        bean.setBirthday("1999-05-01");
        CommonAppConfig.getInstance().userBean = bean;
    }

    @Test
    public void editScreenLoadsMyProfileAndSavesAHeight() {
        MyInfoEditActivity edit = Robolectric.buildActivity(MyInfoEditActivity.class).setup().get();
        Backend.await(() -> edit.getEditBean() != null);
        assertEquals("Ana", edit.listData.get(1).getMTitle());

        MyInfoEditActivity.sendSetAuthInfo(edit, 4, "172", null, null);
        Backend.await(() -> Integer.valueOf(172).equals(user.getInteger("height")));
        Backend.await(() -> edit.titleView.getProgressTextView().getText().toString().endsWith("%"));
    }

    @Test
    public void newNicknameIsSavedAndShownOnMyInformation() {
        NameEditActivity names = Robolectric.buildActivity(NameEditActivity.class).setup().get();
        EditText edit = names.findViewById(IdRes.name_edit_activity_name_editText);
        assertEquals("Ana", edit.getText().toString());
        edit.setText("Anna");
        names.onBackPressed();
        Backend.await(() -> "Anna".equals(user.getString("user_nicename")));

        Backend.await(() -> "Anna".equals(CommonAppConfig.getInstance().userBean.getUserNiceName()));
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        TextView name = info.findViewById(IdRes.personal_information_activity_name);
        assertEquals("Anna", name.getText().toString());
    }
}
