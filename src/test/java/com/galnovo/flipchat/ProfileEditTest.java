package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.MyInfoEditActivity;
import com.galnovo.main.activity.NameEditActivity;
import com.galnovo.main.activity.PersonalInformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import app.dialog2.VoiceRecordDialog;
import app.res2.IdRes;

/**
 * From the Me tab's edit button, my height and my nickname are saved in the backend
 * and shown again; a recorded voice intro is uploaded and saved with the length of its last take,
 * a new take is the one played, and going back while recording ends the recording.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    private JSONObject user;

    @Before
    public void users() {
        Backend.freshApp();
        user = (JSONObject) (Object) Backend.start().addUser("15550100", 1, "Ana");
    }

    /** Launcher, Me tab, the edit button next to my name: the edit screen with my profile loaded. */
    private MyInfoEditActivity openEditor() {
        MyInfoEditActivity edit = Screens.profileEditor(user);
        Backend.await(() -> edit.getEditBean() != null);
        return edit;
    }

    @Test
    public void heightPickedInItsSheetIsSaved() {
        MyInfoEditActivity edit = openEditor();
        RecyclerView items = edit.findViewById(IdRes.my_info_edit_activity_recyclerView);
        Screens.rowWith(items, "Height").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("height");
        assertNotNull(sheet);
        ((EditText) sheet.requireView().findViewById(IdRes.height_edittext)).setText("172");
        sheet.dismiss();
        Backend.await(() -> Integer.valueOf(172).equals(user.getInteger("height")));
        Backend.await(() -> edit.titleView.getProgressTextView().getText().toString().endsWith("%"));
    }

    @Test
    public void newNicknameIsSavedAndShownOnMyInformation() {
        user.put("country", "India");
        MyInfoEditActivity edit = openEditor();
        RecyclerView items = edit.findViewById(IdRes.my_info_edit_activity_recyclerView);
        Screens.rowWith(items, "Ana").performClick();
        PersonalInformationActivity info = Screens.next(PersonalInformationActivity.class);
        info.findViewById(IdRes.personal_information_activity_name_item).performClick();
        NameEditActivity names = Screens.next(NameEditActivity.class);
        EditText name = names.findViewById(IdRes.name_edit_activity_name_editText);
        assertEquals("Ana", name.getText().toString());
        name.setText("Anna");
        names.onBackPressed();
        Backend.await(() -> "Anna".equals(user.getString("user_nicename")));
        TextView shown = info.findViewById(IdRes.personal_information_activity_name);
        Backend.await(() -> "Anna".equals(shown.getText().toString()));
        // Back on the editor, the header row keeps my country.
        assertEquals(List.of("Anna", "Male,  India "), Screens.rows(items).subList(0, 2));
    }

    @Test
    public void recordedVoiceIntroIsUploadedAndSaved() throws Exception {
        VoiceRecordDialog voice = openVoiceSheet();
        record(voice, 4500);
        voice.submitButton.performClick();
        Backend.await(() -> String.valueOf(user.get("voice_introduction")).contains("/files/"));
        assertEquals(4, user.getIntValue("voice_length"));
    }

    @Test
    public void secondTakeIsSavedWithItsOwnLength() throws Exception {
        VoiceRecordDialog voice = openVoiceSheet();
        record(voice, 6500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        record(voice, 4500);
        voice.submitButton.performClick();
        Backend.await(() -> String.valueOf(user.get("voice_introduction")).contains("/files/"));
        assertEquals(4, user.getIntValue("voice_length"));
    }

    @Test
    public void aNewTakeAfterAPausedOnePlaysTheNewTake() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        VoiceRecordDialog voice = openVoiceSheet();
        record(voice, 4500);
        voice.playLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        voice.playLayout.performClick();
        voice.deleteButton.performClick();
        record(voice, 4500);
        voice.playLayout.performClick();
        assertEquals(DataSource.toDataSource(voice.recorder.getOutputFile().getAbsolutePath()),
                shadowOf(voice.player.mediaPlayer).getDataSource());
    }

    @Test
    public void backWhileRecordingStopsTheRecording() {
        VoiceRecordDialog voice = openVoiceSheet();
        voice.recordButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        voice.requireDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2, voice.recordedSeconds);
    }

    /** Launcher, Me tab, edit, the voice item (microphone and storage allowed): its record sheet. */
    private VoiceRecordDialog openVoiceSheet() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        MyInfoEditActivity edit = openEditor();
        RecyclerView items = edit.findViewById(IdRes.my_info_edit_activity_recyclerView);
        Screens.rowWith(items, "Voice introduction").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VoiceRecordDialog voice = (VoiceRecordDialog) edit.getSupportFragmentManager()
                .findFragmentByTag("MyInfoEditVoiceShowV2DialogFragment");
        assertNotNull(voice);
        return voice;
    }

    /** Taps record, lets the microphone write the file for the given time, and taps to stop. */
    private static void record(VoiceRecordDialog voice, long millis) throws Exception {
        voice.recordButton.performClick();
        try (FileOutputStream out = new FileOutputStream(voice.recorder.getOutputFile())) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        voice.recordButton.performClick();
    }
}
