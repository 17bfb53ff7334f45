package app.callback

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.res2.IdRes
import com.alibaba.fastjson.JSON
import com.galnovo.common.bean.UserBean
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.RecommendDialogActivity
import com.galnovo.main.bean.MainPageBean
import image.ImageLoader

/**
 * Home.GetHotAnchor for the recommend popup: keeps the hosts (for the call buttons) and shows the
 * first two, each with avatar, name and online state; a tap on a host's picture opens her video
 * page or home. With no host the popup closes.
 */
class RecommendListCallback(private val activity: RecommendDialogActivity) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String?, info: Array<out String>?) {
        if (activity.isFinishing) {
            return
        }
        if (code != 0 || info == null || info.isEmpty()) {
            activity.finish()
            return
        }
        activity.userBeanList.clear()
        val slots = arrayOf(
            intArrayOf(IdRes.ivAvatarOne, IdRes.tvNameOne, IdRes.tvStatusOne, IdRes.llUserStatusOne, IdRes.viewCallOne),
            intArrayOf(IdRes.ivAvatarTwo, IdRes.tvNameTwo, IdRes.tvStatusTwo, IdRes.llUserStatusTwo, IdRes.viewCallTwo)
        )
        for ((i, ids) in slots.withIndex()) {
            val shown = i < info.size
            for (id in ids) {
                activity.findViewCached(id).visibility = if (shown) View.VISIBLE else View.GONE
            }
            if (!shown) continue
            val user = JSON.parseObject(info[i], UserBean::class.java)
            val card = JSON.parseObject(info[i], MainPageBean::class.java)
            activity.userBeanList.add(user)
            val avatar = activity.findViewCached(ids[0]) as ImageView
            ImageLoader.display(activity, card.avatar, avatar)
            avatar.setOnClickListener { activity.openVideoProfile(activity, card) }
            (activity.findViewCached(ids[1]) as TextView).text = card.userNickname
            (activity.findViewCached(ids[2]) as TextView).setText(
                if ("3" == card.online) app.res2.StringRes.recommend_online else app.res2.StringRes.recommend_offline)
        }
    }
}
