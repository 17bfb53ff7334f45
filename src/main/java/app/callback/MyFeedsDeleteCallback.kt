/*
 * Handles the server reply to deleting one of the user's feeds. On code 0 it removes the feed at
 * the stored position, notifies the adapter, and shows the no-data view once no feeds remain.
 * Other codes and a finishing activity are ignored.
 */
package app.callback

import android.content.Context
import android.view.View
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.MyFeedsActivity

class MyFeedsDeleteCallback(
    private val feedsActivity: MyFeedsActivity,
    private val position: Int,
    context: Context,
) : NoArrayDataHttpCallback(context) {
    override fun onSuccess(code: Int, msg: String?, data: String?) {
        if (!feedsActivity.isFinishing) {
            if (code == 0) {
                feedsActivity.mAdapter.feeds.removeAt(position)
                feedsActivity.mAdapter.notifyItemRemoved(position)
                feedsActivity.mAdapter.notifyItemRangeChanged(position, feedsActivity.mAdapter.itemCount)
                if (feedsActivity.mAdapter.feeds.isEmpty()) {
                    feedsActivity.noDataContainer.visibility = View.VISIBLE
                }
            }
        }
    }


}
