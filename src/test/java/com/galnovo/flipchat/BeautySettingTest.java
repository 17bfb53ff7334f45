package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.beauty.widget.LiveBeautyControlView;
import com.galnovo.main.R;
import com.galnovo.main.activity.BeautySettingActivity;
import com.galnovo.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.AppPreferences;
import app.res2.IdRes;
import dialog.CommonOutTipDialog;

/**
 * A host opens beauty settings from the Me tab; a changed level enables Save, leaving asks,
 * and confirming stores the levels.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautySettingTest {
    @Test
    public void changedLevelIsSavedWhenLeavingIsConfirmed() {
        Backend.freshApp();
        Map<String, Object> host = Backend.start().addUser("15550341", 2, "Bea");
        Backend.approvedHost(host);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        MainActivity main = Screens.launch(host);
        main.findViewById(IdRes.main_tab_me).performClick();
        RecyclerView list = main.findViewById(IdRes.recyclerView);
        Backend.await(() -> Screens.rows(list).contains("Beauty settings"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.visibleTexts(list.getChildAt(i)).contains("Beauty settings")) {
                list.getChildAt(i).performClick();
            }
        }
        BeautySettingActivity screen = Screens.next(BeautySettingActivity.class);
        TextView save = screen.findViewById(R.id.tv_save);
        assertFalse(save.isEnabled());

        // What the beauty control panel reports when the smoothing slider moves.
        screen.setBlurLevel(0.5f);
        assertTrue(save.isEnabled());

        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tip = screen.getSupportFragmentManager().findFragmentByTag("CommonOutTipDialog");
        assertTrue(tip instanceof CommonOutTipDialog);
        View confirm = tip.requireView().findViewById(R.id.out_tip_confirm);
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0.5f, AppPreferences.getInstance().sharedPreferences.getFloat("Blur_Level", -1f), 0.0001f);
        assertTrue(screen.isFinishing());

        // Opened again, the smoothing box's slider starts at the saved level.
        Screens.rowWith(list, "Beauty settings").performClick();
        BeautySettingActivity again = Screens.next(BeautySettingActivity.class);
        LiveBeautyControlView panel = again.findViewById(R.id.live_beauty_control_view);
        panel.boxGroup.getChildAt(0).performClick();
        assertEquals(50, panel.seekBar.getProgress());

        // Moving only the whitening slider and saving keeps the smoothing level saved before.
        panel.boxGroup.getChildAt(2).performClick();
        panel.seekBar.setProgress(70);
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.7f, AppPreferences.getInstance().sharedPreferences.getFloat("Color_Level", -1f), 0.0001f);
        assertEquals(0.5f, AppPreferences.getInstance().sharedPreferences.getFloat("Blur_Level", -1f), 0.0001f);
    }
}
