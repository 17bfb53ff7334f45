/*
 * Click handler for a follow entry. It sends the bean's id to CommonHttpUtil.setAttention.
 * FollowResultCallback, built with the same activity and bean, handles the reply.
 */
package app.callback;

import android.view.View;

import com.galnovo.common.bean.FollowBean;
import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.main.activity.FollowActivity;

import app.NoDoubleClickListener;

public class FollowClickListener extends NoDoubleClickListener {
    public final FollowActivity activity;
    public final FollowBean bean;

    public FollowClickListener(FollowActivity activity, FollowBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onNoDoubleClick(View v) {
        FollowActivity followActivity = this.activity;
        int defaultValue = FollowActivity.DEFAULT_VALUE;
        // The bean is captured when the listener is created, so a reused row needs a new listener
        // for its new bean.
        CommonHttpUtil.setAttention(this.bean.getId(), new FollowResultCallback(followActivity, this.bean));
    }
}
