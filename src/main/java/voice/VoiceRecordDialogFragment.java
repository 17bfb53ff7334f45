package voice;

import android.content.Context;
import android.content.DialogInterface;

import java.io.File;

import app.dialog2.VoiceRecordDialog;

/**
 * The voice record sheet (VoiceRecordDialog) for a host screen that implements Callback: the
 * recorded clip and its length in seconds go to the host once the user submits it.
 */
public class VoiceRecordDialogFragment extends VoiceRecordDialog {

    /** Hears the recorded clip: its file and its length in seconds. */
    public interface Callback {
        void onVoiceRecorded(File file, int length);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener == null && context instanceof Callback) {
            final Callback host = (Callback) context;
            listener = new VoiceRecordListener() {
                @Override
                public void onVoiceRecorded(File voiceFile, int recordedSeconds) {
                    host.onVoiceRecorded(voiceFile, recordedSeconds);
                }

                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            };
        }
    }
}
