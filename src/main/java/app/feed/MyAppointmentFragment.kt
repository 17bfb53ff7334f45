/*
 * Shows the user's appointment list in a RecyclerView driven by a VirtualLayoutManager and a
 * DelegateAdapter that holds one AppointmentAdapter2. onViewCreated builds the list, onResume
 * requests page 1 while the list is empty, and AppointmentListCallback fills the adapter or shows
 * the empty group before clearing loading. onDestroy cancels the request by the same name it was
 * built with. The invite tip closes the host activity and posts a SwitchToMatchEvent.
 */
package app.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.AppRouter
import app.config.CommonAppConfig
import app.res2.IdRes
import app.res2.LayoutRes
import app.ui.list.AppointmentAdapter2
import org.greenrobot.eventbus.EventBus
import listener.ItemClickListener
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.galnovo.common.event.SwitchToMatchEvent
import com.galnovo.common.http.HttpClient
import com.galnovo.main.bean.SubcribeAudBean
import com.alibaba.android.vlayout.DelegateAdapter
import java.util.LinkedList
import call.CallManager

class MyAppointmentFragment : Fragment() {
    /**
     * Null until onViewCreated runs with an attached activity; AppointmentListCallback writes its
     * items.
     */
    var adapter: AppointmentAdapter2? = null
    /**
     * True while the list request is in flight; set here and cleared by AppointmentListCallback,
     * so repeated onResume calls send no duplicate request.
     */
    var loading = false

    override fun onResume() {
        super.onResume()
        // Requests only when the adapter is null or empty and nothing is loading, so a filled list
        // is not fetched again on later resumes.
        if (((if (null == adapter) 0 else adapter?.itemCount) ?: 0) <= 0 && !loading) {
            loading = true
            HttpClient.getInstance()["Subscribe.GetMeto", "getMySubcribeList"]
                    .params("uid", CommonAppConfig.getInstance().getUid())
                    .params("token", CommonAppConfig.getInstance().getToken())
                    .params("p", 1)
                    .execute(AppointmentListCallback(this))
        }
    }

    override fun onDestroy() {
        // Uses the same name given as the second key when the request was built in onResume.
        CallManager.cancel("getMySubcribeList")
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.fragment_my_appointment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = activity
        val virtualLayoutManager = if (null == context) null else VirtualLayoutManager(context)
        requireView().findViewById<RecyclerView>(IdRes.my_appointment_fragment_recyclerView).layoutManager = virtualLayoutManager
        val delegateAdapters = DelegateAdapter(virtualLayoutManager, true)
        requireView().findViewById<RecyclerView>(IdRes.my_appointment_fragment_recyclerView).adapter = delegateAdapters
        val delegateAdapterList: MutableList<DelegateAdapter.Adapter<*>> = LinkedList()
        val activity = activity
        // Without an activity no adapter is made and the DelegateAdapter receives an empty list.
        adapter = if (null == activity) null else AppointmentAdapter2(activity, AppointmentItemClick)
        if (null != adapter) {
            delegateAdapterList.add(adapter!!)
        }
        delegateAdapters.setAdapters(delegateAdapterList)
        requireView().findViewById<TextView>(IdRes.my_appointment_fragment_invite_match_tips).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@MyAppointmentFragment.activity?.finish()
                // Posted on the default EventBus, so any subscriber to SwitchToMatchEvent reacts
                // after the activity is asked to finish.
                EventBus.getDefault().post(SwitchToMatchEvent())
            }
        })
    }

    private object AppointmentItemClick : ItemClickListener<Any> {
        override fun onItemClick(o: Any, position: Int) {
            // Items come from AppointmentAdapter2, which AppointmentListCallback fills with
            // SubcribeAudBean rows; any other type would throw ClassCastException.
            val subcribeAudBean = o as SubcribeAudBean
            AppRouter.openUserHome(subcribeAudBean.uid, false, "MyAppointmentFragment")
        }
    }
}
