package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.AIGestureActivity;
import com.galnovo.main.activity.HostAuthStatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.config.CommonAppConfig;
import app.res2.IdRes;

/** Job 75: the gesture photo a host took is uploaded, checked by the backend and the status screen follows. */
@RunWith(RobolectricTestRunner.class)
public class AIGestureVerifyTest {
    @Test
    public void readableGesturePhotoIsVerified() throws Exception {
        Backend.freshApp();
        JSONObject host = (JSONObject) (Object) Backend.start().addUser("15550915", 2, "Ana");
        CommonAppConfig.getInstance().setLoginInfo(host.getString("id"), host.getString("token"), false);
        File photo = File.createTempFile("gesture", ".png");
        ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", photo);

        // As AIBeforeActivity hands on the camera's photo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIGestureActivity.class)
                .putExtra("imgPath", photo.getAbsolutePath());
        AIGestureActivity gesture = Robolectric.buildActivity(AIGestureActivity.class, intent).setup().get();
        gesture.findViewById(IdRes.btn_ai_sdk).performClick();
        Backend.await(gesture::isFinishing);

        assertEquals(1, host.getIntValue("is_photo_auth"));
        Intent next = shadowOf(gesture).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HostAuthStatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("status"));
    }
}
