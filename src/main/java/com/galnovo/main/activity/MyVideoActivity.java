/*
 * Hosts the user's own video list and lets them add a video, either by recording or by picking a
 * local file. main builds a VideoListView into the container, loads its data once, and sets up an
 * AvatarPicker whose file callback opens VideoPublishActivity with the resulting path. Tapping the
 * add button shows a lazily built dialog offering the two sources. The permission helper and list
 * view are released and nulled on both back press and destroy, and the null checks skip the second
 * release.
 */
package com.galnovo.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.utils.DialogUitl;
import com.galnovo.video.activity.LocalVideoChooseActivity;
import com.galnovo.video.activity.VideoPublishActivity;

import java.io.File;

import app.config.CommonAppConfig;
import listener.FileCallback;
import permission.ProcessResultUtil;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.AvatarPicker;
import app.WordUtil;
import app.main.VideoListView;

/**
 *    * remark:我的视频
 */


@Deprecated
public class MyVideoActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Request code for the local video chooser; the same value 0 is passed literally to
     * startActivityForResult.
     */
    public static final int REQUEST_CODE;

    static {
        REQUEST_CODE = 0;
    }

    public ProcessResultUtil progressTask;
    public VideoListView videoListView;
    public AvatarPicker recorder;
    public Dialog actionDialog;



    @Override
    public void main() {
        setTitle(WordUtil.getString(StringRes.video_my_video));
        progressTask = new ProcessResultUtil(this);
        findViewById(IdRes.btn_add).setOnClickListener(this);
        videoListView = new VideoListView(mContext, (ViewGroup) findViewById(IdRes.container));
        videoListView.addToParent();
        videoListView.setupView();
        // load the list only on the first show
        if (videoListView.firstLoadData) {
            // Clearing the flag before loading keeps a later pass from loading the list again.
            videoListView.firstLoadData = false;
            videoListView.refreshView.initData();
        }

        recorder = new AvatarPicker(this);
        // A recorded file is handed straight to the publish screen by its absolute path.
        recorder.fileCallback = new FileCallback() {
            @Override
            public void onSuccess(File file) {
                VideoPublishActivity.forward(mContext, file.getAbsolutePath(), 3, 0);
            }
        };
        // Writes videoType into the shared app config singleton, so the value remains after this
        // activity closes.
        CommonAppConfig.getInstance().videoType = 2;

    }


    @Override
    public void onBackPressed() {

        
        if (progressTask != null) {
            progressTask.release();
        }
        progressTask = null;
        if (videoListView != null) {
            videoListView.release();
        }
        videoListView = null;
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (progressTask != null) {
            progressTask.release();
        }
        progressTask = null;
        if (videoListView != null) {
            videoListView.release();
        }
        videoListView = null;
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_my_video;
    }

        @Override
        public void onClick(View v) {
            // The handler does not check which view was clicked; the dialog is built on the first
            // click and reused afterwards.
            if (actionDialog == null) {
                actionDialog = DialogUitl.getStringArrayDialog(mContext,
                        new Integer[]{StringRes.video_record, StringRes.video_local},
                        true, new DialogUitl.ItemClickListener() {

                            @Override
                            public void onItemClick(String text, int tag) {
                                // Recording starts only while recorder is non-null. The other item
                                // opens LocalVideoChooseActivity for a result with request code 0.
                                if (tag == StringRes.video_record) {
                                    if (recorder != null) {
                                        recorder.requestRecord(recorder.recordPermissions, recorder.recordCallback);
                                    }

                                } else {
                                    Intent intent = new Intent(mContext, LocalVideoChooseActivity.class);
                                    startActivityForResult(intent, 0);
                                }
                            }
                        });
            }
            actionDialog.show();
        }
}
