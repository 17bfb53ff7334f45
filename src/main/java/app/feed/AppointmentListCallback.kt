/*
 * Applies the result of the appointment-list request sent by MyAppointmentFragment.onResume: rows
 * go into the fragment's adapter, otherwise its empty-state group is shown. Every path clears the
 * fragment's loading flag, which lets a later onResume request again.
 */
package app.feed

import android.view.View
import androidx.constraintlayout.widget.Group
import app.res2.IdRes
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.bean.SubcribeAudBean
import java.util.Arrays

class AppointmentListCallback internal constructor(private val fragment: MyAppointmentFragment) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
        if (info != null && info.isNotEmpty()) {
            fragment.view?.findViewById<Group>(IdRes.my_appointment_fragment_no_data_group)?.visibility = View.GONE
            val adapter = fragment.adapter
            if (adapter != null) {
                // Arrays.toString wraps the elements as "[a, b]", so JSON object strings in info
                // join into one JSON array for parsing.
                adapter.items = JSON.parseArray(Arrays.toString(info), SubcribeAudBean::class.java) as ArrayList<SubcribeAudBean>
                adapter.notifyDataSetChanged()
            }
        } else {
            fragment.view?.findViewById<Group>(IdRes.my_appointment_fragment_no_data_group)?.visibility = View.VISIBLE
        }
        fragment.loading = false
    }

    override fun onError(error: String?) {
        super.onError(error)
        fragment.view?.findViewById<Group>(IdRes.my_appointment_fragment_no_data_group)?.visibility = View.VISIBLE
        fragment.loading = false
    }
}
