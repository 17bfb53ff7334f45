/*
 * Handles the reply to a video charge confirmed in VideoUnlockCallback's pay dialog.
 */
package app.chat;

import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.VideoBean;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.utils.DialogUitl;

import app.ToastUtil;


public class VideoBuyCallback extends HttpCallback {
    public final ChatMediaHelper helper;
    public final VideoBean video;

    public VideoBuyCallback(ChatMediaHelper helper, VideoBean video) {
        this.helper = helper;
        this.video = video;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        if (code == 0) {
            if (helper.listener != null) {
                helper.listener.onCanSeeChanged(video.getId(), 1);
            }
            // The bean is marked visible only when the reply carries info, and this happens before
            // playVideo receives it.
            if (info != null && info.length > 0) {
                video.setCansee(1);//购买完成后 设置可以看
            }
            helper.playVideo(video);
            // Type 8 marks a video purchase; the coin price is the push contents.
            ChatMediaHelper.pushMessage(helper, 8, video.getCoin());
        } else if (code == 1005) {
            ((AbsActivity) helper.context).getSupportFragmentManager();
            // Code 1005 opens the pay dialog instead of a toast; other failing codes show msg.
            DialogUitl.showPayDialog("screen_message_click_robot_video", "message_M_PrivateContent");
        } else {
            ToastUtil.show(msg);
        }
    }

}
