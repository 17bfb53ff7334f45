/*
 * Builds the chooser's media list from the video scan result. Each video becomes a MediaBean
 * appended to the shared list. It then starts an ImageScanner, stored as the activity's adapter,
 * whose results go to a ChatImageListCallback holding this callback.
 */
package app.callback;

import com.galnovo.main.activity.ChooseMediaActivity;
import com.galnovo.main.bean.MediaBean;
import com.galnovo.video.bean.VideoChooseBean;

import app.media.ImageScanner;
import listener.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MediaListCallback extends PermissionCallback {
    public final ChooseMediaActivity activity;
    public final ArrayList<MediaBean> list;

    public MediaListCallback(ChooseMediaActivity activity, ArrayList<MediaBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onResult(Object result) {
        List videos = (List) result;
        // A null or empty result adds nothing, but the image scan below still runs.
        if (videos != null && !videos.isEmpty()) {
            //noinspection unchecked
            for (VideoChooseBean videoChooseBean : (List<VideoChooseBean>) CollectionsKt.reversed((Iterable) videos)) {
                MediaBean mediaBean = new MediaBean();
                // Media type 1 is the value this code gives to video entries.
                mediaBean.setMediaType(1);
                mediaBean.setVideoPath(videoChooseBean.getVideoPath());
                mediaBean.setVideoName(videoChooseBean.getVideoName());
                mediaBean.setCoverPath(videoChooseBean.getCoverPath());
                mediaBean.setDuration(videoChooseBean.getDuration());
                mediaBean.setDurationString(videoChooseBean.getDurationString());
                mediaBean.setAddTime(videoChooseBean.getAddTime());
                list.add(mediaBean);
            }
        }
        activity.adapter = new ImageScanner();
        if (null != activity.adapter)
            activity.adapter.scan((PermissionCallback) new ChatImageListCallback(this));
    }
}
