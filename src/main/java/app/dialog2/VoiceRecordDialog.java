/*
 * Records, replays, deletes and submits a voice clip of up to 60 seconds in a bottom sheet.
 * onCreateDialog reads an optional existing clip (path, length, remote flag) from the arguments,
 * inflates the view and wires the buttons. toggleRecording starts or stops the AudioRecorder. One
 * Handler drives both timers: message 2 counts recording seconds and message 1 counts playback
 * seconds, and both write to the same progress bar. Shared fields track the mode (recording,
 * playing, hasRecording, newRecording) and the clip (voiceFile, voicePath, recordedSeconds), and
 * submit passes that clip to the listener. dismiss and onDismiss release the player and clear
 * pending messages; onDismiss also releases the recorder.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galnovo.common.custom.DrawableTextView;
import com.galnovo.im.utils.VoiceMediaPlayerUtil;

import java.io.File;

import util.JsonStrings;
import app.AppRouter;
import app.AudioRecorder;
import app.NameUtil;
import app.NoDoubleClickListener;
import app.ToastUtil;
import app.VoiceDownloader;
import app.WordUtil;
import app.config.CommonAppConfig;
import app.listener.ViewCallback;
import app.res2.Drawable2;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.res2.StyleRes;
import player.CountdownTextUtil;

public class VoiceRecordDialog extends BottomSheetDialogFragment {
    /**
     * The clip that play and submit use. It is taken from the recorder's output only while
     * newRecording is set, and stays null when the clip came in through voicePath.
     */
    public File voiceFile;
    public VoiceRecordListener listener;
    public View submitButton;
    public View deleteButton;
    public View playLayout;
    public View recordLayout;
    /**
     * Set only when a recording is stopped after at least 3 seconds and cleared by delete. Submit
     * reports a clip only while this is true.
     */
    public boolean hasRecording;
    public AudioRecorder recorder;
    public VoiceMediaPlayerUtil player;
    public DrawableTextView playButton;
    public ProgressBar progressBar;
    public AnimationDrawable recordAnimation;
    public ImageView recordButton;
    public TextView recordTip;
    public String recordHint;
    public String pauseHint;
    public boolean recording;
    public boolean playing;
    public Drawable playDrawable;
    public Drawable pauseDrawable;
    public TextView timeText;
    /**
     * Set when a recording starts, so the next play or submit fetches the output file from the
     * recorder once and then clears the flag.
     */
    public boolean newRecording;
    /**
     * Clip length in seconds. It is counted by message 2 or read from currentVoiceLength, and the
     * timer stops recording at 60.
     */
    public int recordedSeconds;
    /**
     * Playback position in seconds; it is clamped so it never exceeds recordedSeconds.
     */
    public int playedSeconds;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * field, so the dialog must be constructed on a thread that has one.
     */
    public Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 2 is the one-second recording tick, and each tick re-posts itself. The 60th
            // tick shows the playback controls and calls toggleRecording, which stops recording
            // because recording is true and 60 is not below 3.
            if (msg.what == 2) {
                recordedSeconds++;
                progressBar.setProgress(recordedSeconds);
                CountdownTextUtil.setCountdownText(new StringBuilder(), recordedSeconds,  "", timeText);
                if (recordedSeconds == 60) {
                    if (playLayout != null) {
                        playLayout.setVisibility(View.VISIBLE);
                    }
                    if (recordButton != null) {
                        recordButton.setVisibility(View.INVISIBLE);
                    }
                    if (recordTip != null) {
                        recordTip.setVisibility(View.INVISIBLE);
                    }
                    if (deleteButton != null) {
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                    if (submitButton != null) {
                        submitButton.setVisibility(View.VISIBLE);
                    }
                    toggleRecording(VoiceRecordDialog.this);
                } else {
                    timerHandler.sendEmptyMessageDelayed(2, 1000);
                }
            } else if (msg.what == 1) {
                playedSeconds++;
                if (playedSeconds > recordedSeconds) {
                    playedSeconds = recordedSeconds;
                }
                progressBar.setProgress(playedSeconds);
                timerHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };
    /**
     * When true, voicePath is a URL that must be cached under CommonAppConfig.VOICE_DIR before it
     * can play.
     */
    public boolean isRemotePath;
    public String voicePath;

    /**
     * Clears every pending tick so that none updates the views after the dialog has closed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (player != null) {
            player.release();
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog;
        // Uses the app's bottom-sheet style while attached to an activity; otherwise it uses the
        // superclass default.
        if (getActivity() != null) {
            dialog = new BottomSheetDialog(getActivity(), StyleRes.CommentBottomSheetStyle);


        } else {
            dialog = super.onCreateDialog(savedInstanceState);
        }

        // An existing clip is read only when its path is non-empty. Its length defaults to 0, and
        // with a length of 0 its controls stay hidden and play ignores it.
        if (getArguments() != null) {
            voicePath = getArguments().getString("currentVoicePath");
            if (!TextUtils.isEmpty(voicePath)) {
                recordedSeconds = getArguments().getInt("currentVoiceLength", 0);
                isRemotePath = getArguments().getBoolean("isRemotePath", false);

            }
        }
        View view = View.inflate(getActivity(), LayoutRes.dialog_my_info_edit_voice_show_v2, null);
        submitButton = view.findViewById(IdRes.my_info_edit_voice_show_v2_dialog_submit_button);
        playButton = (com.galnovo.common.custom.DrawableTextView) view.findViewById(IdRes.btn_play);
        playLayout = view.findViewById(IdRes.ll_play);
        timeText = (TextView) view.findViewById(IdRes.time);
        progressBar = (ProgressBar) view.findViewById(IdRes.progress);
        recordButton = (ImageView) view.findViewById(IdRes.btn_record);
        recordTip = (TextView) view.findViewById(IdRes.record_tip);
        recordLayout = view.findViewById(IdRes.rl_record);
        deleteButton = view.findViewById(IdRes.btn_del);
        submitButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only a clip recorded in this dialog is reported. With just a preloaded path,
                // hasRecording stays false and submit only closes the dialog.
                if (hasRecording) {
                    if (newRecording) {
                        voiceFile = recorder.getOutputFile();
                        newRecording = false;
                    }
                    if (listener != null) {
                        listener.onVoiceRecorded(voiceFile, recordedSeconds);
                    }
                }
                dismiss();
            }
        });
        recordButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                toggleRecording(VoiceRecordDialog.this);
            }
        });
        deleteButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Returns to the empty state: the recorder is released, reset and its file
                // deleted; the counter and progress are zeroed; submit is hidden and disabled.
                // voicePath is left unchanged.
                recordedSeconds = 0;
                recorder.release();
                recorder.reset();
                recorder.deleteFile(voiceFile);
                progressBar.setProgress(0);
                recordAnimation.stop();
                recordTip.setText(recordHint);
                CountdownTextUtil.setCountdownText(new StringBuilder(), recordedSeconds,  "", timeText);
                if (playLayout != null) {
                    playLayout.setVisibility(View.INVISIBLE);
                }
                if (submitButton != null) {
                    submitButton.setVisibility(View.GONE);
                }
                hasRecording = false;
                submitButton.setEnabled(false);
                submitButton.invalidate();
            }
        });
        playLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Pausing brings back the record and delete controls and stops the playback tick.
                // On the next press the player reports isPaused, so playback resumes instead of
                // restarting.
                if (playing) {
                    playing = false;
                    if (recordLayout != null) {
                        recordLayout.setVisibility(View.VISIBLE);
                    }
                    if (deleteButton != null) {
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                    if (player != null) {
                        player.pause();
                    }
                    playButton.setLeftDrawable(playDrawable);
                    playButton.setText(WordUtil.getText(StringRes.voice_audition));
                    timerHandler.removeMessages(1);
                } else {
                    // If this is the first play after a recording, the recorder's output becomes
                    // the clip.
                    if (newRecording) {
                        voiceFile = recorder.getOutputFile();
                        newRecording = false;
                    }
                    playButton.setLeftDrawable(pauseDrawable);
                    playButton.setText(WordUtil.getText(StringRes.voice_pause));
                    if (recordLayout != null) {
                        recordLayout.setVisibility(View.INVISIBLE);
                    }
                    if (deleteButton != null) {
                        deleteButton.setVisibility(View.INVISIBLE);
                    }
                    if (player == null) {
                        player = new VoiceMediaPlayerUtil(getActivity());
                        player.playCallback = new ViewCallback(VoiceRecordDialog.this);
                    }
                    playing = true;
                    // Sources are tried in order: a paused player resumes; otherwise a file
                    // recorded here plays; otherwise a preloaded clip of positive length plays. A
                    // remote clip plays from the cached file, or is downloaded first through
                    // VoiceDownloader with a VideoPlayCallback.
                    if (player.isPaused()) {
                        player.resume();
                    } else {
                        if (voiceFile != null) {
                            player.play(voiceFile.getAbsolutePath());
                        } else if(!TextUtils.isEmpty(voicePath)) {
                            if(recordedSeconds>0) {
                                if (isRemotePath) {
                                    String url = voicePath;
                                    if (!TextUtils.isEmpty(url)) {
                                        String fileName = NameUtil.getFileName(url);
                                        String voiceDir = CommonAppConfig.VOICE_DIR;
                                        // The cache path is VOICE_DIR followed by the file name
                                        // taken from the URL, so the same URL reuses the same
                                        // cached file.
                                        String path = JsonStrings.concat(new StringBuilder(), voiceDir, fileName);
                                        File voiceFile = new File(path);
                                        if (voiceFile.exists()) {
                                            player.play(voiceFile.getAbsolutePath());
                                        } else {
                                            VoiceDownloader downloader = new VoiceDownloader();
                                            downloader.download("voice", voiceDir, fileName, url, new VideoPlayCallback(VoiceRecordDialog.this));
                                        }
                                    }
                                } else {
                                    player.play(voicePath);
                                }
                            }
                        }
                    }
                    // The tick starts whichever branch ran, including while a remote clip is still
                    // downloading.
                    timerHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        });
        // A maximum of 60 matches the 60-tick recording cutoff, so one second fills one step.
        progressBar.setMax(60);
        recordHint = WordUtil.getText(StringRes.click_record);
        pauseHint = WordUtil.getText(StringRes.click_pause);
        playDrawable = getActivity().getDrawable(Drawable2.voice_play);
        pauseDrawable = getActivity().getDrawable(Drawable2.voice_pause);
        // One recorder serves the whole dialog; each recording only changes its output path.
        recorder = AudioRecorder.create(getActivity());

        // The record button's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        recordAnimation = (AnimationDrawable) recordButton.getDrawable();

        // A preloaded clip with a positive length shows its time and the play, delete and submit
        // controls straight away, even though hasRecording is still false.
        if (!TextUtils.isEmpty(voicePath)) {
            if(recordedSeconds>0) {
                CountdownTextUtil.setCountdownText(new StringBuilder(), recordedSeconds,  "", timeText);
                recordTip.setText(recordHint);
                if (playLayout != null) {
                    playLayout.setVisibility(View.VISIBLE);
                }
                if (deleteButton != null) {
                    deleteButton.setVisibility(View.VISIBLE);
                }
                if (submitButton != null) {
                    submitButton.setVisibility(View.VISIBLE);
                }
            }
        }

        dialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));


        return dialog;
    }

    /**
     * Called by the record button and by the 60th timer tick. It resets playedSeconds on both
     * branches and then starts or stops according to recording.
     */
    public static void toggleRecording(VoiceRecordDialog dialog) {
        dialog.playedSeconds = 0;
        if (!dialog.recording) {
            if (dialog.player != null) {
                dialog.player.stopPlay();
            }
            dialog.recordedSeconds = 0;
            // Each start writes to a new path built from the current millisecond time, so a new
            // take never overwrites the previous file.
            dialog.recorder.setOutputPath(AppRouter.buildStoragePath(dialog.getActivity(), "audioRecorderEx", System.currentTimeMillis() + ""));
            dialog.recorder.prepare();
            // If start fails, the method returns with recording still false and no tick posted, so
            // the controls stay as they were.
            if (!dialog.recorder.start()) {
                return;
            }
            dialog.recording = true;
            dialog.newRecording = true;
            if (dialog.timerHandler != null) {
                dialog.timerHandler.sendEmptyMessageDelayed(2, 1000);
            }
            if (dialog.recordButton != null) {
                dialog.recordAnimation.start();
                dialog.recordTip.setText(dialog.pauseHint);
            }
            if (dialog.playLayout != null) {
                dialog.playLayout.setVisibility(View.INVISIBLE);
            }
            if (dialog.deleteButton != null) {
                dialog.deleteButton.setVisibility(View.INVISIBLE);
            }
            if (dialog.submitButton != null) {
                dialog.submitButton.setVisibility(View.GONE);
            }
        } else {
            // A stop pressed before 3 seconds is refused with a toast and recording goes on; for
            // example, at 2 seconds the tick keeps running and the next press after the third tick
            // succeeds.
            if (dialog.recordedSeconds < 3) {
                ToastUtil.showToast(WordUtil.getText(StringRes.im_record_audio_too_short));
                return;
            }
            if (dialog.timerHandler != null) {
                // The tick is removed before the recorder stops, so the counter freezes at the
                // final length.
                dialog.timerHandler.removeMessages(2);
            }
            dialog.recorder.stop();
            dialog.recorder.release();
            dialog.recordAnimation.stop();
            dialog.recordTip.setText(dialog.recordHint);
            if (dialog.playLayout != null) {
                dialog.playLayout.setVisibility(View.VISIBLE);
            }
            if (dialog.deleteButton != null) {
                dialog.deleteButton.setVisibility(View.VISIBLE);
            }
            if (dialog.submitButton != null) {
                dialog.submitButton.setVisibility(View.VISIBLE);
            }
            dialog.recording = false;
            // The file itself is not fetched here; newRecording makes the next play or submit take
            // it from the recorder.
            dialog.hasRecording = true;
            dialog.submitButton.setEnabled(true);
            dialog.submitButton.invalidate();
        }
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The recorder is released here as well as the player and timer, and only then is the
        // listener told.
        super.onDismiss(dialog);
        if (recorder != null) {
            recorder.release();
        }
        if (player != null) {
            player.release();
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }
    /**
     * onVoiceRecorded is called only from submit; onDismiss is forwarded on every dismissal.
     */
    public interface VoiceRecordListener {
        void onVoiceRecorded(File voiceFile, int recordedSeconds);

        void onDismiss(DialogInterface dialog);
    }

}
