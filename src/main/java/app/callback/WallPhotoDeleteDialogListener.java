package app.callback;

import android.app.Dialog;
import android.view.View;

import com.galnovo.common.bean.PhotoBean;
import com.galnovo.common.utils.DialogUitl;
import com.galnovo.main.activity.MyWallChooseImageActivity;

import api.FeedApi;

public class WallPhotoDeleteDialogListener implements DialogUitl.SimpleCallback {
    public final MyWallChooseImageActivity activity;
    public final PhotoBean photo;
    public WallPhotoDeleteDialogListener(MyWallChooseImageActivity activity, PhotoBean photo) {
        this.activity = activity;
        this.photo = photo;
    }
    @Override
    public void onConfirmClick(Dialog dialog, String tag) {
        String id = photo.getId();
        View view = activity.mActionView;
        // The action view is made unclickable before the request, so it cannot fire again in the
        // meantime.
        if (view != null)
            view.setClickable(false);
        FeedApi.updateWall(activity.mAction, 0, activity.mPosition, id, new WallChooseImageCallback(activity));
    }
}
