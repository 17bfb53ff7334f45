/*
 * On click in MatchV2SuccessActivity, sends a message push through CommonHttpUtil with the current
 * user's nickname, the uid and the match's anchor id, then finishes the activity without waiting
 * for the reply.
 */
package app.callback;

import android.view.View;

import app.config.CommonAppConfig;

import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.MatchV2SuccessActivity;

public class MatchMessagePushClickListener implements View.OnClickListener {

    public final MatchV2SuccessActivity activity;

    public MatchMessagePushClickListener(MatchV2SuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The reply is ignored on success, and an error goes to HttpCallback's default handling.
        CommonHttpUtil.messagePush(12, 2, CommonAppConfig.getInstance().getUserBean().getUserNiceName(), "", CommonAppConfig.getInstance().getUid(), activity.matchInfo.getAnchorId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
        // finish is called right away, so the reply may arrive after the page has closed; the
        // callback touches no views.
        activity.finish();
    }
}
