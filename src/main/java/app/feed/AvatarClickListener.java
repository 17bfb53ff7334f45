/*
 * Handles a tap on the feed author's avatar by reporting a click event and then opening that
 * author's home page. It does nothing at all when the hosting feed fragment reports that it was
 * opened from a user home.
 */
package app.feed;

import android.view.View;

import com.galnovo.main.bean.FeedInfo;

import org.jetbrains.annotations.Nullable;

import app.AppRouter;
import app.NoDoubleClickListener;
import report.EventReporter;
import stats.SpmClickEvent;
import stats.SpmEvent;

public final class AvatarClickListener extends NoDoubleClickListener {
    public final BaseFeedItemFragment fragment;

    public AvatarClickListener(BaseFeedItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        if (!fragment.isFromUserHome()) {
            SpmEvent clickEvent = new SpmClickEvent("01010380201", null);
            clickEvent.biz_action = "ClickSPM";
            clickEvent.data.put("button_name", "icon");
            FeedInfo feedInfo = fragment.getFeedInfo();
            FeedInfo.FeedUserInfo userInfo = feedInfo != null ? feedInfo.getUser() : null;
            String userId = userInfo != null ? userInfo.getId() : null;
            // A missing feed, user or id is reported as an empty opposite_id. The home page call
            // below still receives the raw id, which can be null.
            if (userId == null) {
                userId = "";
            }
            clickEvent.data.put("opposite_id", userId);
            EventReporter.report(clickEvent);
            feedInfo = fragment.getFeedInfo();
            userInfo = feedInfo != null ? feedInfo.getUser() : null;
            String uid = userInfo != null ? userInfo.getId() : null;
            AppRouter.openUserHome(uid, false, "BaseStoryFullFragment");
        }
    }
}
