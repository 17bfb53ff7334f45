/*
 * After a follow action returns, reports a stats event for the user. It then posts a
 * DynamicFollowEvent with the user's id and the returned value on the default EventBus.
 */
package app.callback;

import com.galnovo.common.bean.FollowBean;
import com.galnovo.dynamic.event.DynamicFollowEvent;
import com.galnovo.main.activity.FollowActivity;
import report.EventReporter;
import stats.ReportEvent;
import org.greenrobot.eventbus.EventBus;
import listener.PermissionCallback;

public class FollowResultCallback extends PermissionCallback {
    public final FollowBean bean;

    @Override
    public void onResult(Object o) {
        // The result must be an Integer, or the cast throws.
        Integer liveIn = (Integer) o;
        // Both events use the same code. The last argument is 17 when getAttent() is 1 and 11
        // otherwise.
        EventReporter.report(bean.getAttent() == 1 ? new ReportEvent("01010040100", bean.getId(), 17) : new ReportEvent("01010040100", bean.getId(), 11));
        EventBus.getDefault().post(new DynamicFollowEvent(bean.getId(), liveIn));
    }

    public FollowResultCallback(FollowActivity activity, FollowBean bean) {
        this.bean = bean;
    }
}
