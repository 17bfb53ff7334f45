package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.AuthActivity;

import dialog.ChooseImpressDialogFragment;
import dialog.ChooseInterestDialogFragment;
import voice.VoiceRecordDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.config.CommonAppConfig;
import app.res2.IdRes;

/**
 * The old host authentication form. Submitting it empty names the first missing item (the
 * cover); once the cover, an album photo, the texts, the options, the tags and a voice clip are
 * given, the pictures and the clip are uploaded and the form is sent (Auth.setAuth); opened again
 * with a status, it shows what the backend kept (Auth.getAuth).
 */
@RunWith(RobolectricTestRunner.class)
public class HostAuthFormTest {

    private static File file(String name) throws Exception {
        File f = File.createTempFile(name, name.substring(name.lastIndexOf('.')));
        Files.write(f.toPath(), (name + " bytes").getBytes());
        return f;
    }

    /** Taps the view showing text inside root. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("\"" + text + "\" shown", v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static void pick(AuthActivity page, int button, String option) {
        page.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option);
    }

    @Test
    public void hostFillsTheFormWhichIsUploadedAndKept() throws Exception {
        Backend.freshApp();
        JSONObject host = (JSONObject) (Object) Backend.start().addUser("15550941", 2, "Nora");
        CommonAppConfig.getInstance().setLoginInfo(host.getString("id"), host.getString("token"), false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        // Nothing in the app starts AuthActivity (deprecated): it is opened by its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class);
        AuthActivity page = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();

        // Nothing given yet: the form asks for the cover first.
        page.findViewById(IdRes.btn_submit).performClick();
        assertEquals("Please upload a cover", ShadowToast.getTextOfLatestToast());

        // The cover and one album photo, as the photo picker hands them back.
        page.findViewById(IdRes.cover).performClick();
        assertTrue(Screens.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Album"));
        page.photoPicker.callback.onSuccess(file("cover.jpg"));
        RecyclerView photos = page.findViewById(IdRes.recyclerView);
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 300);
        photos.getChildAt(0).performClick();
        page.photoPicker.callback.onSuccess(file("photo.jpg"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, page.imageAdapter.getItemCount());

        page.findViewById(IdRes.btn_submit).performClick();
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(IdRes.name)).setText("Nora Lee");
        ((EditText) page.findViewById(IdRes.phone_num)).setText("15550941");
        ((EditText) page.findViewById(IdRes.height)).setText("168");
        ((EditText) page.findViewById(IdRes.weight)).setText("52");
        pick(page, IdRes.btn_sex, "Female");
        assertEquals("Female", ((TextView) page.findViewById(IdRes.sex)).getText().toString());
        page.findViewById(IdRes.btn_birthday).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) page.findViewById(IdRes.birthday)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        pick(page, IdRes.btn_star, "Leo (7.23-8.22)");
        assertEquals("Leo", ((TextView) page.findViewById(IdRes.star)).getText().toString().trim());

        // Impressions and interests come from the backend; the host ticks one of each.
        page.findViewById(IdRes.btn_impression).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChooseImpressDialogFragment impress = (ChooseImpressDialogFragment)
                page.getSupportFragmentManager().findFragmentByTag("ChooseImpressDialogFragment");
        Backend.await(() -> !impress.boxes.isEmpty());
        tap(impress.getDialog().getWindow().getDecorView(), "Gentle");
        tap(impress.getDialog().getWindow().getDecorView(), "Confirm");
        page.findViewById(IdRes.btn_interest).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChooseInterestDialogFragment interest = (ChooseInterestDialogFragment)
                page.getSupportFragmentManager().findFragmentByTag("ChooseInterestDialogFragment");
        Backend.await(() -> !interest.boxes.isEmpty());
        tap(interest.getDialog().getWindow().getDecorView(), "Travel");
        tap(interest.getDialog().getWindow().getDecorView(), "Confirm");
        assertTrue(Screens.visibleTexts(page).contains("Gentle"));
        assertTrue(Screens.visibleTexts(page).contains("Travel"));

        pick(page, IdRes.btn_merry, "Single");
        pick(page, IdRes.btn_smoke, "Never");
        pick(page, IdRes.btn_drink, "Socially");

        page.findViewById(IdRes.btn_submit).performClick();
        assertEquals("Please record a voice introduction", ShadowToast.getTextOfLatestToast());

        // The voice sheet hands back an 8-second clip.
        page.findViewById(IdRes.btn_voice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VoiceRecordDialogFragment voice = (VoiceRecordDialogFragment)
                page.getSupportFragmentManager().findFragmentByTag("VoiceRecordDialogFragment");
        voice.listener.onVoiceRecorded(file("voice.m4a"), 8);
        assertEquals(View.VISIBLE, page.findViewById(IdRes.rl_voice_view).getVisibility());
        assertEquals(View.GONE, page.findViewById(IdRes.btn_voice).getVisibility());
        assertTrue(Screens.visibleTexts(page).contains("8s"));

        ((EditText) page.findViewById(IdRes.intro)).setText("I love long walks");
        assertEquals("17/40", ((TextView) page.findViewById(IdRes.intro_num)).getText().toString());
        ((EditText) page.findViewById(IdRes.sign)).setText("Say hi");
        page.findViewById(IdRes.btn_submit).performClick();
        Backend.await(page::isFinishing);
        assertEquals("Submitted, please wait for the review", ShadowToast.getTextOfLatestToast());

        JSONObject form = host.getJSONObject("auth_form");
        assertEquals("Nora Lee", form.getString("name"));
        assertEquals("2", form.getString("sex"));
        assertEquals("Leo", form.getString("constellation"));
        assertEquals("3", form.getString("drinking_situation"));
        assertEquals("Gentle", form.getJSONArray("label_list").getJSONObject(0).getString("name"));
        assertEquals("Travel", form.getJSONArray("interest_list").getJSONObject(0).getString("name"));
        assertTrue(form.getString("thumb").contains("/files/"));
        assertEquals(1, form.getString("photos").split(",").length);
        assertTrue(form.getString("voice_introduction").contains("/files/"));
        assertEquals("8", form.getString("length"));

        // Opened again with its status, the form shows what was kept.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class).putExtra("authStatus", 1);
        AuthActivity second = Robolectric.buildActivity(AuthActivity.class, again).setup().get();
        Backend.await(() -> "Nora Lee".equals(((EditText) second.findViewById(IdRes.name)).getText().toString()));
        assertTrue(Screens.visibleTexts(second).contains("Gentle"));
        assertEquals("Female", ((TextView) second.findViewById(IdRes.sex)).getText().toString());
        assertEquals("Socially", ((TextView) second.findViewById(IdRes.drink)).getText().toString());
    }
}
