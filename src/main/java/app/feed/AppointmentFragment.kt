/*
 * Shows a list of subscription entries and sends a signed request when one is tapped.
 * onViewCreated installs one AppointmentAdapter inside a DelegateAdapter and keeps it in the
 * adapter field. onResume fetches page 1 only while that adapter is empty and no fetch is pending;
 * SubscribeListCallback then fills the adapter and clears requesting. onDestroy cancels both
 * requests by the tags they were sent with.
 */
package app.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.NameUtil
import app.StringUtil
import listener.ItemClickListener
import app.config.CommonAppConfig
import call.CallManager
import app.res2.IdRes
import app.res2.LayoutRes
import app.ui.list.AppointmentAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.galnovo.common.event.SwitchToMatchEvent
import com.galnovo.common.http.HttpClient
import com.galnovo.main.bean.SubcribeAncBean
import java.util.LinkedList
import com.alibaba.android.vlayout.DelegateAdapter
import org.greenrobot.eventbus.EventBus

class AppointmentFragment : Fragment() {
    /**
     * Set in onViewCreated and filled by SubscribeListCallback; it stays null if there was no
     * activity when the view was created.
     */
    @JvmField
    var adapter: AppointmentAdapter? = null
    /**
     * True while the list request is pending; SubscribeListCallback clears it on success and on
     * error.
     */
    @JvmField
    var requesting = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes.fragment_appointment, container, false)
    }

    override fun onDestroy() {
        // These strings are the tags given to HttpClient.get in onResume and startLive.
        CallManager.cancel("getSubcribeMeList")
        CallManager.cancel("chatAncToAudStart")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = this.activity
        var virtualLayoutManager: VirtualLayoutManager? = null
        if (context != null) {
            virtualLayoutManager = VirtualLayoutManager(context)
        }

        val recyclerView = requireView().findViewById<RecyclerView>(
            IdRes.appointment_fragment_recyclerView
        )
        recyclerView.setLayoutManager(virtualLayoutManager)
        val delegateAdapter = DelegateAdapter(virtualLayoutManager, true)
        recyclerView.adapter = delegateAdapter

        val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
        val context1 = this.activity
        var appointmentAdapter: AppointmentAdapter? = null
        if (context1 != null) {
            appointmentAdapter = AppointmentAdapter(context1, object : ItemClickListener<Any?> {
                override fun onItemClick(item: Any?, pos: Int) {
                    // Items are cast to SubcribeAncBean, the type that SubscribeListCallback
                    // parses into the adapter.
                    val bean = item as SubcribeAncBean
                    startLive(bean)
                }
            })
        }
        this.adapter = appointmentAdapter
        if (adapter != null) {
            adapters.add(adapter!!)
        }
        delegateAdapter.setAdapters(adapters)

        val tips = requireView().findViewById<TextView>(IdRes.appointment_fragment_invite_match_tips)
        // Closes the hosting activity and posts SwitchToMatchEvent on the default EventBus for its
        // subscribers.
        tips.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val activity = this@AppointmentFragment.activity
                if (activity != null) {
                    activity.finish()
                }
                EventBus.getDefault().post(SwitchToMatchEvent())
            }
        })
    }

    override fun onResume() {
        super.onResume()
        val adapter = adapter
        // A null adapter counts as empty. On the first resume, itemCount is 0 and requesting is
        // false, so the request is sent; later resumes skip it once data has arrived or while a
        // request is pending.
        if ((adapter?.itemCount ?: 0) <= 0 && !requesting) {
            requesting = true
            val subcribeMeListHttpCallback = SubscribeListCallback(this)
            HttpClient.getInstance().get("Subscribe.GetTome", "getSubcribeMeList")
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken()).params("p", 1)
                .execute(subcribeMeListHttpCallback)
        }
    }

    private fun startLive(bean: SubcribeAncBean) {
        val subscribeId = bean.subscribeId
        val chatAncToAudStartHttpCallback = AnchorSubscribeCallback(bean)
        val uid = CommonAppConfig.getInstance().getUid()
        val token = CommonAppConfig.getInstance().getToken()
        // The signed string joins subscribeid, token and uid in this fixed order, and the same
        // three values are sent next to the sign.
        val input = StringUtil.concat(
            "subscribeid=", subscribeId, "&token=", token, "&uid=", uid, "&", "SIGN_SECRET_PLACEHOLDER"
        )
        val sign = NameUtil.sign(input)
        HttpClient.getInstance().get("Live.ToAppointment", "chatAncToAudStart")
            .params("uid", uid).params("token", token).params("subscribeid", subscribeId)
            .params("sign", sign).execute(chatAncToAudStartHttpCallback)
    }
}
