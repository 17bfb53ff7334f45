/*
 * Handles the recent-match response for MatchPrepareFragment: it reads the items array from the
 * JSON data and shows or hides the recently-matched group, loading the first user's avatar into
 * the cover image when the list has entries.
 */
package app.feed

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.Group
import com.alibaba.fastjson.JSON
import com.makeramen.roundedimageview.RoundedImageView
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.bean.MatchRecordBean
import app.res2.IdRes
import image.ImageLoader

class RecentMatchCallback internal constructor(private val fragment: MatchPrepareFragment) : NoArrayDataHttpCallback() {
    override fun onSuccess(code: Int, msg: String, data: String?) {
        // Returns when the activity is gone or finishing (a null isFinishing also counts), before
        // requireView could touch views.
        if (null == fragment.activity
                || fragment.activity?.isFinishing != false) return
        // A non-zero code or empty data leaves the views as they were.
        if (code != 0) return
        if (TextUtils.isEmpty(data)) return
        val jsonObject = JSON.parseObject(data)
        val onlineList = JSON.parseArray(jsonObject.getString("items"), MatchRecordBean.MatchUserBean::class.java)
        // A null or empty list hides the group; only the first entry's avatar is ever shown.
        if (onlineList == null || onlineList.isEmpty()) {
            fragment.requireView().findViewById<Group>(IdRes.main_match_v3_prepare_fragment_recently_matched_group).visibility = View.GONE
        } else {
            fragment.requireView().findViewById<Group>(IdRes.main_match_v3_prepare_fragment_recently_matched_group).visibility = View.VISIBLE
            ImageLoader.load(fragment.activity, onlineList[0].avatar, fragment.requireView().findViewById<RoundedImageView>(IdRes.main_match_v3_prepare_fragment_recently_matched_cover))
        }
    }
}
