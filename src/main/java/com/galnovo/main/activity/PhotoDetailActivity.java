package com.galnovo.main.activity;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.PhotoBean;
import com.galnovo.common.upload.UploadQnImpl;
import com.galnovo.common.utils.DialogUitl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.AvatarPicker;
import app.WordUtil;
import app.callback.CoverListCallback;
import app.callback.PhotoCoverCallback;
import app.callback.SetPublicConfirmListener;
import app.config.CommonAppConfig;
import app.main.PhotoDetailView;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.upload.UploadItem;
import permission.ProcessResultUtil;
import picker.AvatarPickerListener;

/**
 * One of my published photos full screen (opened from MyPhotoActivity's list; extra "photo" is the
 * photo as JSON). Its "more" menu sets the photo as my photo-wall cover (downloaded by
 * PhotoCoverCallback, taken through the avatar picker, uploaded, then Wall.SetCover by
 * CoverListCallback) and, for a private photo, makes it public (SetPublicConfirmListener).
 */
@Deprecated
public class PhotoDetailActivity extends AbsActivity implements PhotoDetailView.OnMoreClickListener {
    public static final String EXTRA_PHOTO = "photo";
    /** Request code of the cover flow. */
    public static final int DEFAULT_CODE = 0;

    public PhotoBean photoBean;
    public Dialog loadingDialog;
    public AvatarPicker avatarPicker;
    public ProcessResultUtil permissions;
    public PhotoDetailView detailView;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_empty;
    }

    @Override
    public void main() {
        String json = getIntent().getStringExtra(EXTRA_PHOTO);
        photoBean = json == null ? null : JSON.parseObject(json, PhotoBean.class);
        if (photoBean == null) {
            return;
        }
        // The cover is downloaded where the app's file provider may share it with the picker.
        CommonAppConfig.COVER_TAG = new File(getCacheDir(), "picked").getAbsolutePath();
        permissions = new ProcessResultUtil(this);
        avatarPicker = new AvatarPicker(this);
        avatarPicker.setListener(new AvatarPickerListener() {
            @Override
            public void onSuccess(File file) {
                uploadCover(file);
            }

            @Override
            public void beforeCamera() {
            }
        });
        detailView = new PhotoDetailView(mContext, findViewById(IdRes.container), photoBean.getThumb(), true);
        detailView.moreListener = this;
        detailView.show();
    }

    /** Uploads the cover image; CoverListCallback then sets it as the wall cover. */
    public void uploadCover(File file) {
        if (loadingDialog == null) {
            loadingDialog = DialogUitl.loadingDialog(mContext);
        }
        loadingDialog.show();
        List<UploadItem> items = new ArrayList<>();
        items.add(new UploadItem(file));
        new UploadQnImpl(mContext).upload(items, true, new CoverListCallback(this));
    }

    @Override
    public void onMoreClick() {
        if (photoBean == null) {
            return;
        }
        List<Integer> items = new ArrayList<>();
        items.add(StringRes.older2_set_cover);
        if (photoBean.getIsprivate() == 1) {
            items.add(StringRes.older2_set_public);
        }
        DialogUitl.showItemsDialog(mContext, items.toArray(new Integer[0]), true, (text, tag) -> {
            if (tag == StringRes.older2_set_cover) {
                permissions.requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        new PhotoCoverCallback(this));
            } else if (tag == StringRes.older2_set_public) {
                DialogUitl.showSimpleDialog(mContext, WordUtil.getString(StringRes.older2_set_public_tip),
                        new SetPublicConfirmListener(this));
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (avatarPicker != null) {
            avatarPicker.release();
        }
        if (detailView != null) {
            detailView.release();
        }
        super.onDestroy();
    }
}
