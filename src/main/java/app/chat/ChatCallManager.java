/*
 * Starts anchor-side and audience-side call requests. A busy flag blocks a second request until
 * the callback's onFinish clears it. The callbacks read context and className back from this
 * object to show dialogs and tag logs.
 */
package app.chat;

import android.content.Context;
import android.text.TextUtils;

import com.galnovo.common.bean.UserBean;

import analytics.EventTracker;

import app.ToastUtil;
import app.WordUtil;
import app.call.StringRes;
import app.live.AnalyticsTracker;

public class ChatCallManager {

    /**
     * Set before each request and cleared only by the callbacks' onFinish.
     */
    public boolean busy;

    public Context context;
    public String className;

    public ChatCallManager(Context context, String tag, String traceId) {
        this.context = context;
        // Runtime class name of the context, which the callbacks use as a log prefix.
        className = context.getClass().getName();
    }


    public void startAnchorLaunch(String requestId, int call_type, UserBean anchor) {
        if (anchor == null) {
            return;
        }
        if (busy) {
            ToastUtil.show(WordUtil.getString(StringRes.please_dont_repeat_your_action));
            return;
        }
        busy = true;
        // call_type is not sent for an anchor launch; only the anchor id goes into the request.
        AnalyticsTracker.anchorLaunch(anchor.getId(), new AnchorLaunchCallback(this, anchor, requestId));
    }

    public void startAudienceCall(String reason, int call_type, UserBean anchor) {
        if (TextUtils.isEmpty(reason) || anchor == null) {
            return;
        }
        if (busy) {
            ToastUtil.show(WordUtil.getString(StringRes.please_dont_repeat_your_action));
            return;
        }
        busy = true;
        EventTracker.getInstance().logEvent("fire_popup_vip_for_call");
        // reason is also passed to the callback as its request id.
        AnalyticsTracker.checkLive(reason, call_type, new ChatAudienceCheckCallback(this, anchor, reason));
    }


}
