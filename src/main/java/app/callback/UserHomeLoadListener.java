/*
 * When the list asks for more, loads the next page of a user's feed on UserHomeActivityV3. It
 * posts Tweet.zone getAnchorFeed with the current user's credentials and passes the reply to
 * UserFeedsCallback.
 */
package app.callback;

import com.lzy.okgo.request.PostRequest;
import com.galnovo.common.http.HttpClient;
import com.galnovo.main.activity.UserHomeActivityV3;

import app.config.CommonAppConfig;
import listener.LoadMoreListener;

public final class UserHomeLoadListener implements LoadMoreListener {
    public final UserHomeActivityV3 activity;
    @Override
    public void onLoadMore() {
        UserHomeActivityV3 home = this.activity;
        // pageIndex is read but not advanced here, and this class sets isLoading without ever
        // clearing it. A further load runs only after something else resets the flag.
        int page = home.pageIndex;
        if (!home.isLoading) {
            home.isLoading = true;
            String uid = home.targetUid;
            UserFeedsCallback callback = new UserFeedsCallback(home);
            PostRequest pst = HttpClient.getInstance().
                    noArrayDataPost("Tweet.zone","getAnchorFeed").
                    params("uid", CommonAppConfig.getInstance().getUid()).
                    params("token", CommonAppConfig.getInstance().getToken()).
                    params("page", page).
                    params("size", 20).
                    params("anchor_id", uid);
            pst.execute(callback);
        }

    }

    public UserHomeLoadListener(UserHomeActivityV3 activity) {
        this.activity = activity;
    }


}
