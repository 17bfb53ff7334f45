package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.UserBean;
import com.galnovo.main.activity.ChoiceTopicActivity;
import com.galnovo.main.activity.FeedPublishActivity;
import com.galnovo.main.bean.FeedPublishItemData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.config.CommonAppConfig;
import app.res2.IdRes;

/**
 * Job 21: a story with text, a picked photo and a topic is posted: the photo is uploaded, then
 * Tweet.Publish stores the story with the photo's url, and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPublishTest {
    private String myId;

    @Before
    public void signIn() {
        Backend.freshApp();
        JSONObject me = (JSONObject) Backend.start().addUser("15550301", 1, "Ben");
        myId = me.getString("id");
        CommonAppConfig.getInstance().setLoginInfo(myId, me.getString("token"), false);
        UserBean bean = new UserBean();
        bean.setId(myId);
        CommonAppConfig.getInstance().userBean = bean;
    }

    @Test
    public void aStoryWithAPhotoAndATopicIsPosted() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<FeedPublishItemData> picked = new ArrayList<>();
        picked.add(new FeedPublishItemData(Uri.fromFile(photo), photo.getAbsolutePath()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedPublishActivity.class);
        intent.putExtra("EXTRA_PUBLISH_TYPE", 1);
        intent.putParcelableArrayListExtra("EXTRA_SELECTED_PATHS", picked);
        FeedPublishActivity page = Robolectric.buildActivity(FeedPublishActivity.class, intent).setup().get();

        EditText text = page.findViewById(IdRes.editText);
        text.setText("Beach day");

        // Choose the "Travel" topic through the topic screen.
        page.findViewById(IdRes.cl_tap_to_chose_topic).performClick();
        ShadowActivity shadow = shadowOf(page);
        Intent topicIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ChoiceTopicActivity.class.getName(), topicIntent.getComponent().getClassName());
        Intent chosen = new Intent();
        chosen.putExtra("topicName", "Travel");
        chosen.putExtra("topicId", "2");
        shadow.receiveResult(topicIntent, Activity.RESULT_OK, chosen);
        assertTrue(Screens.visibleTexts(page).contains("Travel"));

        page.findViewById(IdRes.publish_button).performClick();
        Backend.await(() -> !Backend.start().feedsOf(myId).isEmpty());
        Map<String, Object> feed = Backend.start().feedsOf(myId).get(0);
        assertEquals("Beach day", feed.get("content"));
        assertEquals("2", feed.get("topic"));
        assertEquals("image", feed.get("type"));
        assertEquals(1, ((JSONArray) feed.get("images")).size());
        // The success state shows for a second, then the screen closes.
        Backend.await(() -> "Posted".equals(((TextView) page.loadingDialog.findViewById(IdRes.tips)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.isFinishing());
    }
}
