package actions;

import android.view.View;

import com.galnovo.common.bean.UserBean;
import com.galnovo.video.activity.AbsVideoPlayActivity;

import app.resources.IdRes;

/** The video / voice / cancel choice of the call popup of a player screen. */
public class CallChoiceListener implements View.OnClickListener {
    public final AbsVideoPlayActivity activity;
    public final UserBean user;

    public CallChoiceListener(AbsVideoPlayActivity activity, UserBean user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        if (activity.chooseCallPopup != null) {
            activity.chooseCallPopup.dismiss();
        }
        int id = v.getId();
        if (id == IdRes.btn_video) {
            activity.startCall(user, 1);
        } else if (id == IdRes.btn_voice) {
            activity.startCall(user, 2);
        }
    }
}
