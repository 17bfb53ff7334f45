/*
 * Shows the unhandled comment notifications in a RecyclerView laid out with vlayout. onViewCreated
 * builds the list and its adapter. onResume sends the request only when that adapter is empty and
 * no request is pending, and CommentsNotificationCallback gets the result along with this
 * fragment. Tapping a row opens a user's home page or a chat, the tips text opens the publish
 * screen, and onDestroy cancels the request by its tag.
 */
package app.feed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.galnovo.common.http.HttpClient
import com.galnovo.main.activity.FeedPublishActivity as DynamicPublishActivity
import com.galnovo.im.activity.ChatRoomActivity
import com.galnovo.main.bean.CommentsNotificationBean

import java.util.LinkedList

import api.FeedApi
import app.AppRouter
import app.ToastUtil
import app.WordUtil
import app.callback.AuthUtils
import app.config.CommonAppConfig
import listener.ItemClickListener
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import app.ui.list.CommentsNotificationAdapter

class CommentsNotificationCommentsFragment : Fragment() {

    /**
     * Created in onViewCreated and left null when the fragment has no activity; onResume reads it
     * to decide whether to load.
     */
    var adapter: CommentsNotificationAdapter? = null
    /**
     * Set before each request so repeated onResume calls don't send duplicates; this fragment
     * never clears it itself.
     */
    var requested = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The elvis binds tighter than <=, so a null adapter counts as 0 items and still triggers
        // a load.
        if (adapter?.itemCount ?: 0 <= 0 && !requested) {
            requested = true
            getUnhandledComments()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes.fragment_comments_notification_comments, container, false)
    }

    override fun onDestroy() {
        // This tag matches the second argument to get() in getUnhandledComments.
        FeedApi.cancelRequest("getUnhandledComments")
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vContext = activity
        // Both the layout manager and the adapter need the activity; without one the list gets no
        // rows.
        val layoutManager = vContext?.let { VirtualLayoutManager(it) }
        requireView().findViewById<RecyclerView>(IdRes.comments_notification_comments_fragment_recyclerView).layoutManager = layoutManager
        val delegateAdapter = DelegateAdapter(layoutManager, true)
        requireView().findViewById<RecyclerView>(IdRes.comments_notification_comments_fragment_recyclerView).adapter = delegateAdapter
        val list = LinkedList<DelegateAdapter.Adapter<*>>()
        // Users whose auth is 1 open their home page. For anyone else a chat starts only if the
        // auth check passes; otherwise a tip is shown.
        val clickListener = ItemClickListener { item: Any, _ ->
            val bean = item as CommentsNotificationBean
            val userinfo = bean.userinfo
            if (userinfo != null && 1 == userinfo.auth) {
                AppRouter.openUserHome(userinfo.id, false, "CommentsNotificationCommentsFragment")
            } else if (AuthUtils.checkAuth("CommonAppConfig.getInstance()")) {
                ChatRoomActivity.startChat(activity, userinfo?.getId())
            } else {
                ToastUtil.showToast(WordUtil.getString(StringRes.rank_auth_tip))
            }
        }
        val notificationAdapter = vContext?.let { CommentsNotificationAdapter(it, false, clickListener, 2) }
        adapter = notificationAdapter
        if (notificationAdapter != null) {
            list.add(notificationAdapter)
        }
        // The delegate adapter holds just this one child adapter, or none when the activity was
        // missing.
        delegateAdapter.setAdapters(list)
        requireView().findViewById<TextView>(IdRes.comments_notification_comments_fragment_invite_match_tips).setOnClickListener {
            startActivity(Intent(activity, DynamicPublishActivity::class.java))
        }
    }

    private fun getUnhandledComments() {
        val callback = CommentsNotificationCallback(this)
        HttpClient.getInstance()
            .get("Dynamic.GetUnhandledComments", "getUnhandledComments")
            .params("uid", CommonAppConfig.getInstance().uid)
            .params("token", CommonAppConfig.getInstance().token)
            .execute(callback)
    }
}
