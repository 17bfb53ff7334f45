/*
 * Handles the reply to a photo purchase confirmed in PhotoUnlockCallback's pay dialog.
 */
package app.chat;

import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.PhotoBean;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.utils.DialogUitl;

import app.ToastUtil;


public class PhotoBuyCallback extends HttpCallback {
    public final ChatMediaHelper helper;
    public final PhotoBean photo;

    public PhotoBuyCallback(ChatMediaHelper helper, PhotoBean photo) {
        this.helper = helper;
        this.photo = photo;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        // On success the listener learns the photo is visible, the photo opens, and a type-9
        // message with its coin price is pushed to the chat partner.
        if (code == 0) {
            if (helper.listener != null) {
                helper.listener.onCanSeeChanged(photo.getId(), 1);
            }
            helper.viewPhoto(photo);
            ChatMediaHelper.pushMessage(helper, 9, photo.getCoin());
        } else if (code == 1005) {
            ((AbsActivity) helper.context).getSupportFragmentManager();
            // Code 1005 opens the pay dialog with screen and source tags instead of a toast; any
            // other failing code shows msg.
            DialogUitl.showPayDialog("screen_message_click_robot_photo", "message_M_PrivateContent");
        } else {
            ToastUtil.show(msg);
        }
    }


}
