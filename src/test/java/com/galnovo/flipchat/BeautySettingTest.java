package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnovo.main.R;
import com.galnovo.main.activity.BeautySettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.AppPreferences;
import dialog.CommonOutTipDialog;

import static org.robolectric.Shadows.shadowOf;

/** Beauty settings: a changed level enables Save; leaving asks, and confirming stores the levels. */
@RunWith(RobolectricTestRunner.class)
public class BeautySettingTest {
    @Test
    public void changedLevelIsSavedWhenLeavingIsConfirmed() {
        Backend.freshApp();
        BeautySettingActivity screen = Robolectric.buildActivity(BeautySettingActivity.class).setup().get();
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
    }
}
