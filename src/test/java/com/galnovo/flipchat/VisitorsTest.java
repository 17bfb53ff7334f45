package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.UserBean;
import com.galnovo.main.activity.VisitorsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.config.CommonAppConfig;
import app.res2.IdRes;
import backend.BackendServer;

/** Visitors: whoever opened my profile is listed on my visitors page, newest first. */
@RunWith(RobolectricTestRunner.class)
public class VisitorsTest {
    private JSONObject me;
    private BackendServer server;

    @Before
    public void signIn() {
        Backend.freshApp();
        server = Backend.start();
        me = (JSONObject) (Object) server.addUser("15550331", 2, "Ivy");
        CommonAppConfig.getInstance().setLoginInfo(me.getString("id"), me.getString("token"), false);
        UserBean bean = new UserBean();
        bean.setId(me.getString("id"));
        bean.setUserNiceName("Ivy");
        CommonAppConfig.getInstance().userBean = bean;
    }

    /** visitor opens my profile page, as the visitor's app does. */
    private void visit(JSONObject visitor) throws Exception {
        URL url = new URL(server.baseUrl() + "api/public/?service=User.GetUserHome&uid=" + visitor.getString("id")
                + "&token=" + visitor.getString("token") + "&touid=" + me.getString("id"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            JSONObject body = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(0, body.getJSONObject("data").getIntValue("code"));
        }
    }

    @Test
    public void profileVisitorsAreListedNewestFirst() throws Exception {
        visit((JSONObject) (Object) server.addUser("15550332", 1, "Tom"));
        visit((JSONObject) (Object) server.addUser("15550333", 1, "Sam"));

        VisitorsActivity page = Robolectric.buildActivity(VisitorsActivity.class).setup().get();
        RecyclerView list = page.findViewById(IdRes.common_layout_recyclerView);
        Backend.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() == 2;
        });
        assertEquals("Sam", ((TextView) list.getChildAt(0).findViewById(IdRes.visitor_item_nickName)).getText().toString());
        assertEquals("Tom", ((TextView) list.getChildAt(1).findViewById(IdRes.visitor_item_nickName)).getText().toString());
    }
}
