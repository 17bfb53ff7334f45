package app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import picker.AvatarPickerListener;

/**
 * Takes a photo with the camera or picks one from the gallery and hands it to callback as a JPEG
 * file in the app's cache. With crop asked for, the centre of the image at aspectX:aspectY is kept
 * and scaled down to fit outputWidth x outputHeight.
 */
public class AvatarPicker {
    static final String TAG = "AvatarPicker";
    static final int REQUEST_CAMERA = 0x4101;
    static final int REQUEST_GALLERY = 0x4102;
    static final int REQUEST_VIDEO = 0x4103;
    /** Longest side of a saved uncropped image, and the decode size, in pixels. */
    static final int MAX_SIDE = 1280;

    public AvatarPickerListener callback;
    /** Pick settings the callers set before {@link #startPick}: crop, its aspect and output size. */
    public boolean cropEnabled;
    public int aspectX = 1;
    public int aspectY = 1;
    public int outputWidth = MAX_SIDE;
    public int outputHeight = MAX_SIDE;
    /** The two sources startPick takes, each with the intent action that serves it. */
    public final int cameraSource = REQUEST_CAMERA;
    public final String cameraAction = MediaStore.ACTION_IMAGE_CAPTURE;
    public final int albumSource = REQUEST_GALLERY;
    public final String albumAction = Intent.ACTION_GET_CONTENT;
    private FragmentActivity activity;
    /** The activity the picker works for (kept after release, e.g. for file-provider uris). */
    public final FragmentActivity host;
    /** Hears the video that a recording (requestRecord) hands back. */
    public listener.FileCallback fileCallback;
    /** What recording a video needs. */
    public final String[] recordPermissions = {android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO};
    /** Starts the recording once recordPermissions are granted. */
    public final permission.PermissionCallback recordCallback = new permission.PermissionCallback() {
        @Override
        public void onResult(Object granted) {
            if (Boolean.TRUE.equals(granted)) {
                recordVideo();
            }
        }
    };

    public AvatarPicker(FragmentActivity activity) {
        this.activity = activity;
        this.host = activity;
        Fragment restored = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (restored instanceof ResultFragment) {
            ((ResultFragment) restored).picker = this;
        }
    }

    /** Asks for permissions (recordPermissions) and hands the answer to callback (recordCallback). */
    public void requestRecord(String[] permissions, permission.PermissionCallback callback) {
        if (activity != null) {
            new permission.ProcessResultUtil(activity).requestPermissions(permissions, callback);
        }
    }

    /** Records a video with the camera app; the file goes to fileCallback. */
    public void recordVideo() {
        if (activity == null) {
            return;
        }
        File dir = new File(activity.getCacheDir(), "picked");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File output = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", output);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (IllegalArgumentException e) {
            output = null;
        }
        start(intent, REQUEST_VIDEO, false, output);
    }

    /** Takes the image at uri as if it had been picked from the gallery (cropped when cropEnabled). */
    public void setImageUri(Uri uri) {
        if (uri != null) {
            onPicked(REQUEST_GALLERY, new Intent().setData(uri), cropEnabled, null);
        }
    }

    public AvatarPickerListener getListener() {
        return callback;
    }

    public void setListener(AvatarPickerListener listener) {
        this.callback = listener;
    }

    public void openCamera(boolean crop) {
        if (activity == null) {
            return;
        }
        if (callback != null) {
            callback.beforeCamera();
        }
        File output = newImageFile("camera_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", output);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (IllegalArgumentException e) {
            // No file provider for this folder: the camera then hands back a small bitmap.
            output = null;
        }
        start(intent, REQUEST_CAMERA, crop, output);
    }

    public void openGallery(boolean crop) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        start(intent, REQUEST_GALLERY, crop, null);
    }

    /** Starts a pick from the camera or the album (see the source fields) with cropEnabled. */
    public void startPick(int source, String action) {
        if (source == cameraSource || MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            openCamera(cropEnabled);
        } else {
            openGallery(cropEnabled);
        }
    }

    public void openAlbum(boolean crop) {
        openGallery(crop);
    }

    /** Drops the activity and the pick in progress. */
    public void release() {
        if (activity != null) {
            FragmentManager manager = activity.getSupportFragmentManager();
            Fragment fragment = manager.findFragmentByTag(TAG);
            if (fragment != null && !manager.isStateSaved() && !manager.isDestroyed()) {
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        activity = null;
        callback = null;
    }

    private void start(Intent intent, int requestCode, boolean crop, File output) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.isStateSaved() || manager.isDestroyed()) {
            return;
        }
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.picker = this;
        fragment.crop = crop;
        fragment.output = output;
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(com.galnovo.flipchat.R.string.avatar_pick_no_app);
        }
    }

    File newImageFile(String prefix) {
        File dir = new File(activity.getCacheDir(), "picked");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /** Decodes what the camera or gallery gave, crops and scales it, and saves it for callback. */
    void onPicked(int requestCode, Intent data, boolean crop, File cameraOutput) {
        if (requestCode == REQUEST_VIDEO) {
            if (fileCallback != null && cameraOutput != null && cameraOutput.length() > 0) {
                fileCallback.onSuccess(cameraOutput);
            }
            return;
        }
        if (activity == null || callback == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            if (requestCode == REQUEST_CAMERA && cameraOutput != null && cameraOutput.length() > 0) {
                bitmap = decode(cameraOutput.getAbsolutePath(), null);
            } else if (requestCode == REQUEST_CAMERA && data != null && data.getExtras() != null) {
                Object thumb = data.getExtras().get("data");
                bitmap = thumb instanceof Bitmap ? (Bitmap) thumb : null;
            } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
                bitmap = decode(null, data.getData());
            }
        } catch (IOException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            ToastUtil.show(com.galnovo.flipchat.R.string.avatar_pick_read_failed);
            return;
        }
        if (crop) {
            int ax = aspectX > 0 ? aspectX : 1;
            int ay = aspectY > 0 ? aspectY : 1;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int cw = Math.max(1, (int) Math.min(w, (long) h * ax / ay));
            int ch = Math.max(1, (int) Math.min(h, (long) w * ay / ax));
            bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        }
        int maxW = crop && outputWidth > 0 ? outputWidth : MAX_SIDE;
        int maxH = crop && outputHeight > 0 ? outputHeight : MAX_SIDE;
        float scale = Math.min((float) maxW / bitmap.getWidth(), (float) maxH / bitmap.getHeight());
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        File file = newImageFile("pick_");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastUtil.show(com.galnovo.flipchat.R.string.avatar_pick_save_failed);
            return;
        }
        callback.onSuccess(file);
    }

    /** Reads an image from a path or a content uri, sampled down near MAX_SIDE. */
    private Bitmap decode(String path, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        read(path, uri, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return read(path, uri, options);
    }

    private Bitmap read(String path, Uri uri, BitmapFactory.Options options) throws IOException {
        if (path != null) {
            return BitmapFactory.decodeFile(path, options);
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Receives the camera's or gallery's answer for the picker. */
    public static class ResultFragment extends Fragment {
        AvatarPicker picker;
        boolean crop;
        File output;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                crop = savedInstanceState.getBoolean("crop");
                String path = savedInstanceState.getString("output");
                output = path != null ? new File(path) : null;
            }
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putBoolean("crop", crop);
            if (output != null) {
                outState.putString("output", output.getAbsolutePath());
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode != Activity.RESULT_OK || picker == null) {
                return;
            }
            if (requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY || requestCode == REQUEST_VIDEO) {
                picker.onPicked(requestCode, data, crop, output);
            }
        }
    }
}
