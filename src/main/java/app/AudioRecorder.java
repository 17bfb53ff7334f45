package app;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/** Records the microphone into an AAC (.m4a) file: set the path, prepare, start, stop, release. */
public class AudioRecorder {
    private final Context context;
    private MediaRecorder recorder;
    private String outputPath;
    private boolean recording;

    private AudioRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AudioRecorder create(Activity activity) {
        return new AudioRecorder(activity);
    }

    /** The file path to record into; ".m4a" is added when it has no extension. */
    public void setOutputPath(String path) {
        outputPath = path != null && !new File(path).getName().contains(".") ? path + ".m4a" : path;
    }

    public File getOutputFile() {
        return outputPath == null ? null : new File(outputPath);
    }

    public void prepare() {
        release();
        if (outputPath == null) {
            return;
        }
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(64000);
            recorder.setOutputFile(outputPath);
            recorder.prepare();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
        }
    }

    /** Whether recording started; false when it could not (busy microphone, unwritable path). */
    public boolean start() {
        if (recorder == null) {
            return false;
        }
        try {
            recorder.start();
            recording = true;
        } catch (RuntimeException e) {
            recording = false;
        }
        return recording;
    }

    public void stop() {
        if (recorder != null && recording) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // Stopping right after starting leaves no valid file.
                deleteFile(getOutputFile());
            }
        }
        recording = false;
    }

    public void release() {
        if (recorder != null) {
            if (recording) {
                stop();
            }
            recorder.release();
            recorder = null;
        }
    }

    /** Forgets the output path, so the next recording needs a new one. */
    public void reset() {
        outputPath = null;
    }

    public void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
