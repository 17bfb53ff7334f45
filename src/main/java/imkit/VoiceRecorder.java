package imkit;

import android.media.MediaRecorder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Records a voice message to outputPath (AAC in an MPEG-4 file) on its own thread: submit
 * recordTask to executor; recording and startTime tell whether and since when it records.
 */
public class VoiceRecorder {
    public MediaRecorder mediaRecorder;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public volatile boolean recording;
    public volatile long startTime;
    public String outputPath;

    public final Runnable recordTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (mediaRecorder == null) {
                    mediaRecorder = new MediaRecorder();
                } else {
                    mediaRecorder.reset();
                }
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.setOutputFile(outputPath);
                mediaRecorder.prepare();
                mediaRecorder.start();
                startTime = System.currentTimeMillis();
                recording = true;
            } catch (Exception e) {
                recording = false;
                e.printStackTrace();
            }
        }
    };
}
