/*
 * Loads album pages for the user home screen. Parsed beans replace the album helper's list in
 * preview mode or when the target uid is the logged-in user. Otherwise they replace the private
 * album loader's list when listType is 1, or are appended to it as the next page. An empty or
 * failed reply marks the private loader as having no more items, but only for another user's page
 * outside preview. isAlbumRequested is cleared on every path so the next request can start.
 */
package app.callback

import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.UserHomeActivityV3
import com.galnovo.main.bean.MainMeCommonDisplayInfoBean
import app.config.CommonAppConfig

// 用户主页/相册 HTTP 回调
class UserHomeListCallback(
    private val activity: UserHomeActivityV3,
    private val listType: Int
) : HttpCallback() {

    override fun onError(s: String?) {
        super.onError(s)
        // Not in preview, and the target uid is missing or differs from the logged-in uid: this is
        // the other-user private album case.
        if (!activity.isPreview && (activity.targetUid == null || !activity.targetUid.equals(CommonAppConfig.getInstance().uid))) {
            activity.privateAlbumLoader.noMore = true
            activity.privateAlbumLoader.notifyDataSetChanged()
        }
        activity.isAlbumRequested = false
    }

    override fun onSuccess(code: Int, msg: String, items: Array<String>?) {
        if (code == 0 && items != null && items.isNotEmpty()) {
            // contentToString joins the strings as bracketed, comma-separated text, so two JSON
            // objects become a JSON array that fastjson parses into beans.
            val beans = JSON.parseArray(items.contentToString(), MainMeCommonDisplayInfoBean::class.java)
            if (beans != null && beans.isNotEmpty()) {
                if (activity.isPreview) {
                    activity.albumItemHelper.beans = beans as ArrayList<MainMeCommonDisplayInfoBean>
                    activity.albumItemHelper.notifyDataSetChanged()
                } else if (activity.targetUid != null && activity.targetUid.equals(CommonAppConfig.getInstance().uid)) {
                    activity.albumItemHelper.beans = beans as ArrayList<MainMeCommonDisplayInfoBean>
                    activity.albumItemHelper.notifyDataSetChanged()
                } else {
                    if (1 == listType) {
                        activity.privateAlbumLoader.beans = beans as ArrayList<MainMeCommonDisplayInfoBean>
                        activity.privateAlbumLoader.notifyDataSetChanged()
                    } else {
                        // 追加下一页数据
                        val loader = activity.privateAlbumLoader
                        val list = beans as ArrayList<MainMeCommonDisplayInfoBean>
                        val oldBeans = loader.beans
                        if (oldBeans == null) {
                            loader.beans = list
                            loader.notifyDataSetChanged()
                            loader.notifyDataSetChanged()
                        } else {
                            // The old size is where the new rows start. For example, 10 existing
                            // beans plus 5 new ones report an insert of 5 items at position 10.
                            val size = oldBeans.size
                            loader.beans?.addAll(list)
                            loader.notifyItemRangeInserted(size, list.size)
                        }
                    }
                }
                // The page advances only after a non-empty page has been applied, so an empty
                // reply asks for the same page again.
                activity.page = activity.page + 1
            } else {
                if (!activity.isPreview && (activity.targetUid == null || !activity.targetUid.equals(CommonAppConfig.getInstance().uid))) {
                    activity.privateAlbumLoader.noMore = true
                    activity.privateAlbumLoader.notifyDataSetChanged()
                }
            }
        } else {
            if (!activity.isPreview && (activity.targetUid == null || !activity.targetUid.equals(CommonAppConfig.getInstance().uid))) {
                activity.privateAlbumLoader.noMore = true
                activity.privateAlbumLoader.notifyDataSetChanged()
            }
        }
        activity.isAlbumRequested = false
    }
}
