/*
 * Loads another user's profile for the video page and decides whether to show the auth hint. The
 * first info entry is kept both as raw JSON and as a UserBean. The hint appears when exactly one
 * of the current user and the viewed user is authenticated.
 */
package app.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.UserVideoActivity;

import java.util.Objects;

import app.config.CommonAppConfig;

public class UserVideoInfoCallback extends HttpCallback {
   public final UserVideoActivity activity;

   public UserVideoInfoCallback(UserVideoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSuccess(int code, String msg, String[] info) {
      if (code == 0 && info != null && info.length > 0) {
         UserVideoActivity activity = this.activity;
         JSONObject data = JSON.parseObject(info[0]);
         int sourceType = UserVideoActivity.sourceType;
         Objects.requireNonNull(activity);
         // A first entry that parses to null leaves the activity's data and views unchanged.
         if (data != null) {
            activity.userInfo = data;
            activity.userBean = JSON.toJavaObject(data, UserBean.class);
            boolean hasAuth = CommonAppConfig.getInstance().getUser().hasAuth();
            // For example, a current user with auth viewing isauth 0 sees the hint, with the video
            // call, chat and gift views hidden (8 is View.GONE). A current user without auth
            // viewing isauth 1 sees only the hint. Matching states hide it.
            if (hasAuth && 1 != activity.userInfo.getIntValue("isauth") || !hasAuth && 1 == activity.userInfo.getIntValue("isauth")) {
               activity.authHintView.setVisibility(0);
               if (hasAuth) {
                  activity.videoCallView.setVisibility(8);
                  activity.chatView.setVisibility(8);
                  activity.giftView.setVisibility(8);
               }
            } else {
               activity.authHintView.setVisibility(8);
            }
         }
      }

   }
}
