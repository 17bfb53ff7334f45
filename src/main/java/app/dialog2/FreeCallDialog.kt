package app.dialog2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppRouter
import app.ToastUtil
import app.live.AnalyticsTracker
import app.live.LiveParamsCallback
import app.res2.IdRes
import app.res2.LayoutRes
import com.alibaba.fastjson.JSON
import com.galnovo.common.bean.ChatV2AudienceParam
import com.galnovo.main.bean.FreeCallAnchorBean
import image.ImageLoader

/**
 * The free trial call offer: the hosts the user may call once for free. Tapping a host starts the
 * free trial call (live check, then the call screen); "change" asks for other hosts; close and
 * "later" dismiss it. The hosts come in the arguments ("data") and may be replaced in place
 * (anchors, then anchorAdapter.notifyDataSetChanged()).
 */
class FreeCallDialog : DialogFragment() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    val anchors = ArrayList<FreeCallAnchorBean>()
    val anchorAdapter = AnchorAdapter()
    var dismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (anchors.isEmpty()) {
            arguments?.getParcelableArrayList<FreeCallAnchorBean>("data")?.let { anchors.addAll(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.dialog_free_call, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(IdRes.free_call_dialog_list)
        list.layoutManager = GridLayoutManager(requireContext(), 2)
        list.adapter = anchorAdapter
        view.findViewById<View>(IdRes.free_call_dialog_close).setOnClickListener(OnDialogCloseClickListener(this, view))
        view.findViewById<View>(IdRes.free_call_dialog_cancel).setOnClickListener(OnDialogCancelClickListener(this, view))
        view.findViewById<View>(IdRes.free_call_dialog_change).setOnClickListener(PostTaskClickListener(this, view))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    /**
     * Calls the host as the user's free trial: the live check from the free trial offer (module
     * source 4), then the call screen in free-trial mode, as for any call to a host.
     */
    fun call(anchor: FreeCallAnchorBean) {
        AnalyticsTracker.track(anchor.uid, 4, "", FreeTrialCheckCallback(anchor))
        dismiss()
    }

    /** The live check's answer: the free trial call's room, streams and token, or why it can't be. */
    class FreeTrialCheckCallback(private val anchor: FreeCallAnchorBean) : LiveParamsCallback() {
        override fun onSuccess(code: Int, msg: String?, info: Array<String?>?) {
            if (code != 0 || info.isNullOrEmpty()) {
                ToastUtil.show(msg)
                return
            }
            super.onSuccess(code, msg, info)
            val obj = JSON.parseObject(info[0])
            val param = ChatV2AudienceParam()
            param.anchorId = anchor.uid
            param.anchorName = anchor.user_nickname
            param.anchorAvatar = anchor.avatar
            param.active = true
            param.token = obj.getString("chat_token")
            param.roomId = obj.getString("showid")
            param.pushStreamId = obj.getString("zego_stream_id")
            param.price = obj.getString("total")
            param.moduleSource = 4
            AppRouter.openAudienceChat(param)
        }
    }

    inner class AnchorAdapter : RecyclerView.Adapter<AnchorHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnchorHolder {
            return AnchorHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.item_free_call_anchor, parent, false))
        }

        override fun getItemCount(): Int = anchors.size

        override fun onBindViewHolder(holder: AnchorHolder, position: Int) {
            val anchor = anchors[position]
            holder.name.text = anchor.user_nickname
            ImageLoader.loadAvatar(holder.itemView.context, anchor.avatar, holder.avatar)
            holder.itemView.setOnClickListener { call(anchor) }
        }
    }

    class AnchorHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(IdRes.free_call_anchor_avatar)
        val name: TextView = view.findViewById(IdRes.free_call_anchor_name)
    }
}
