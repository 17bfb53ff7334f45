/*
 * Download callback for VoiceRecordDialog. A finished file is played through the dialog's player,
 * and any error shows a play-error toast from the string resources. Progress reports are ignored.
 */
package app.dialog2;

import java.io.File;

import app.ToastUtil;
import app.VoiceDownloader;
import app.WordUtil;
import app.res2.StringRes;

public class VideoPlayCallback implements VoiceDownloader.DownloadCallback {

    public VideoPlayCallback(VoiceRecordDialog videoFragment) {
        this.videoFragment = videoFragment;
    }

    @Override
    public void onProgress(int p) {

    }

    @Override
    public void onSuccess(File file) {
        // Plays only while the dialog is attached to an activity that is not finishing, so a
        // download that completes after closing does nothing.
        if (videoFragment.getActivity() != null && !videoFragment.getActivity().isFinishing()) {
            videoFragment.player.startPlay(file.getAbsolutePath());
        }
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.showToast(WordUtil.getString(StringRes.video_play_error));
    }

    public final VoiceRecordDialog videoFragment;
}
