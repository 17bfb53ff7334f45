/*
 * Confirm handler for a dialog on AuthActivity. It writes straight into the activity's public
 * fields, so those fields must already be set when confirm fires.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;

import app.AppRouter;
import app.res2.IdRes;

import com.galnovo.common.utils.DialogUitl;
import com.galnovo.dynamic.custorm.VoicePlayView;
import com.galnovo.main.activity.AuthActivity;

/**
 * Discards the recorded voice of the AuthActivity and resets its voice views.
 */
public class AuthVoiceDialogListener implements DialogUitl.SimpleCallback {
    public final AuthActivity activity;

    public AuthVoiceDialogListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmClick(Dialog dialog, String content) {
        // The file on disk is deleted only if one was recorded. The in-memory state below is reset
        // either way.
        if (activity.voiceFile != null) {
            AppRouter.deleteRecursively(activity.mContext, activity.voiceFile);
        }
        activity.voiceLength = 0;
        activity.voiceFile = null;
        // Hiding the playback row and showing the record button puts the screen back to its layout
        // before recording.
        activity.findViewById(IdRes.rl_voice_view).setVisibility(View.GONE);
        activity.findViewById( IdRes.btn_voice).setVisibility(View.VISIBLE);
        VoicePlayView voicePlayView = activity.voicePlayView;
        if (voicePlayView != null) {
            voicePlayView.resetView();
        }
        // Both the upload item's file and voiceIntroduction are cleared, so neither still points
        // at the deleted recording.
        activity.voiceItem.file = null;
        activity.voiceIntroduction = null;
    }
}
