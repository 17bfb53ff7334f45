package com.galnovo.video.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.utils.DialogUitl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import api.FeedApi;
import app.ToastUtil;
import app.WordUtil;
import app.config.CommonAppConfig;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import image.ImageLoader;
import upload.VideoSelectListener;
import upload.VideoUploader;
import videoupload.UploadRequest;

/**
 * Publishes a recorded or picked video to my videos: its first frame becomes the cover, both are
 * uploaded, then Video.SetVideo stores them with the typed title; the screen closes on success.
 */
public class VideoPublishActivity extends AbsActivity {
    public static final String EXTRA_PATH = "videoPath";
    public static final String EXTRA_SAVE_TYPE = "videoSaveType";
    public static final String EXTRA_MUSIC_ID = "videoMusicId";

    public String videoPath;
    public int saveType;
    public int musicId;
    public EditText titleInput;
    public Dialog loadingDialog;
    public boolean publishing;

    /** Opens the publish screen for the video at path (saveType and musicId say where it came from). */
    public static void forward(Context context, String path, int saveType, int musicId) {
        Intent intent = new Intent(context, VideoPublishActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_SAVE_TYPE, saveType);
        intent.putExtra(EXTRA_MUSIC_ID, musicId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_video_publish;
    }

    @Override
    public void main() {
        videoPath = getIntent().getStringExtra(EXTRA_PATH);
        saveType = getIntent().getIntExtra(EXTRA_SAVE_TYPE, 0);
        musicId = getIntent().getIntExtra(EXTRA_MUSIC_ID, 0);
        ((TextView) findViewById(IdRes.title)).setText(WordUtil.getString(StringRes.older2_publish_video));
        titleInput = findViewById(IdRes.input);
        ImageLoader.loadVideoCover(mContext, videoPath, (ImageView) findViewById(IdRes.img));
        findViewById(IdRes.btn_publish).setOnClickListener(v -> publish());
    }

    public void publish() {
        if (publishing) {
            return;
        }
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).isFile()) {
            ToastUtil.show(WordUtil.getString(StringRes.older2_video_missing));
            return;
        }
        File cover = writeCover();
        if (cover == null) {
            ToastUtil.show(WordUtil.getString(StringRes.older2_video_missing));
            return;
        }
        publishing = true;
        loadingDialog = DialogUitl.loadingDialog(mContext);
        loadingDialog.show();
        String title = titleInput.getText().toString().trim();
        new VideoUploader().upload(new UploadRequest(new File(videoPath), cover), new VideoSelectListener() {
            @Override
            public void onUploadSuccess(UploadRequest request) {
                FeedApi.setVideo(request.videoUrl, request.coverUrl, title, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        ToastUtil.show(msg);
                        if (code == 0) {
                            CommonAppConfig.getInstance().videoType = 0;
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        done();
                    }
                });
            }

            @Override
            public void onFailure() {
                done();
                ToastUtil.show(WordUtil.getString(StringRes.older2_upload_failed));
            }
        });
    }

    private void done() {
        publishing = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** The video's first frame as a JPEG next to the compressed images, or null when it can't be read. */
    private File writeCover() {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (RuntimeException e) {
            frame = null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
        if (frame == null) {
            return null;
        }
        File cover = new File(CommonAppConfig.IMAGE_DIR, "video_cover_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(cover)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return cover;
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
