/*
 * Tapping a different VIP product row makes it the selected one (hotIndex and hotProduct) and
 * redraws the product list; tapping the already selected row changes nothing.
 */
package app.callback

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galnovo.common.recycleview.MultiItemTypeAdapter
import com.galnovo.main.activity.VipDialogActivityV2

class VipItemClickListener(val activity: VipDialogActivityV2) :
    MultiItemTypeAdapter.ItemClickListener {

    override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
        if (activity.hotIndex != position) {
            activity.hotIndex = position
            activity.hotProduct = activity.productList.get(position)
            activity.productAdapter.notifyDataSetChanged()
        }
    }
}
