package actions;

import com.galnovo.common.bean.VideoBean;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.video.activity.AbsVideoPlayActivity;

import app.ToastUtil;

/** The answer to deleting the video shown by a player screen: the screen closes once it is gone. */
public class VideoDeleteCallback extends HttpCallback {
    public final AbsVideoPlayActivity activity;
    public final VideoBean video;

    public VideoDeleteCallback(AbsVideoPlayActivity activity, VideoBean video) {
        this.activity = activity;
        this.video = video;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        ToastUtil.show(msg);
        if (code == 0) {
            activity.onVideoDeleted(video);
        }
    }
}
