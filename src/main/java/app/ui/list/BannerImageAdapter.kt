/*
 * Turns each BannerBean into one page of a banner carousel. Each page inflates the banner_image
 * layout and, when bound, loads the bean's bannerImg into it through ImageLoader.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.res2.IdRes
import app.res2.LayoutRes
import com.galnovo.main.bean.BannerBean
import com.youth.banner.adapter.BannerAdapter
import image.ImageLoader

class BannerImageAdapter(val context: Context, data: List<BannerBean>) :
    BannerAdapter<BannerBean, BannerImageAdapter.BannerImageHolder>(data) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerImageHolder {
        val itemView = LayoutInflater.from(context).inflate(LayoutRes.banner_image, parent, false)
        return BannerImageHolder(itemView)
    }

    override fun onBindView(holder: BannerImageHolder?, data: BannerBean?, position: Int, size: Int) {
        // Both holder and data may be null here. The safe calls then hand null to ImageLoader
        // rather than skipping the call.
        ImageLoader.loadBannerImage(context, data?.bannerImg, holder?.image)
    }

    class BannerImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById(IdRes.image)
    }


}
