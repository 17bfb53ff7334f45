/*
 * Confirm action for deleting one of the user's feeds: it closes the dialog, then posts
 * Tweet.destroy with the current uid, token and feed id, and hands the response and the list
 * position to MyFeedsDeleteCallback.
 */
package app.callback

import app.config.CommonAppConfig
import dialog.CommonDialogFragment
import com.galnovo.common.http.HttpClient
import com.galnovo.main.activity.MyFeedsActivity

class FeedDeleteAction(private val feedsActivity: MyFeedsActivity, private val position: Int, private val feedId: String) :
    Function1 <CommonDialogFragment, Unit> {
    override fun invoke(dialog: CommonDialogFragment) {
        dialog.dismissAllowingStateLoss()
        HttpClient.getInstance().noArrayDataPost("Tweet.destroy", "deleteFeed")
            .params("uid", CommonAppConfig.getInstance().uid)
            .params("token", CommonAppConfig.getInstance().token)
            .params("id", feedId)
            .execute(MyFeedsDeleteCallback(feedsActivity, position, feedsActivity))
    }
}
