/*
 * Handles the list response for AppointmentFragment. An error or empty data shows the no-data
 * group; non-empty data hides it, replaces the adapter's subscribers and notifies the adapter.
 * Every path clears the fragment's requesting flag, so the next onResume can fetch again.
 */
package app.feed

import android.view.View
import androidx.constraintlayout.widget.Group
import app.res2.IdRes
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.bean.SubcribeAncBean
import java.util.Arrays

class SubscribeListCallback(
    val fragment: AppointmentFragment
) : HttpCallback() {

    override fun onError(result: String?) {
        super.onError(result)

        val view = fragment.view
        val group = view?.findViewById<Group>(IdRes.appointment_fragment_no_data_group)
        group?.visibility = View.VISIBLE
        fragment.requesting = false
    }

    override fun onSuccess(code: Int, msg: String?, data: Array<String?>?) {
        if (data != null && data.isNotEmpty()) {
            val group =
                fragment.view?.findViewById<Group>(IdRes.appointment_fragment_no_data_group)
            group?.visibility = View.GONE

            val adapter = fragment.adapter
            if (adapter != null) {
                // Arrays.toString joins the string elements with commas inside brackets, so two
                // JSON object strings become [{...}, {...}], which fastjson parses as a list of
                // SubcribeAncBean.
                val jsonString = Arrays.toString(data)
                adapter.subscribers =
                    JSON.parseArray(jsonString, SubcribeAncBean::class.java) as ArrayList<SubcribeAncBean>?
                adapter.notifyDataSetChanged()
            }
        } else {
            val group =
                fragment.view?.findViewById<Group>(IdRes.appointment_fragment_no_data_group) // 查找Group控件
            group?.visibility = View.VISIBLE // 设为可见
        }
        fragment.requesting = false
    }
}
