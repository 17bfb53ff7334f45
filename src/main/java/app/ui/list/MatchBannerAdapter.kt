/*
 * Adapts a list of banner records to pages of a carousel from the youth banner library.
 * onCreateHolder inflates one page and makes it fill the banner in both directions, and onBindView
 * copies each record's title and content into the page's two text views.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res2.R
import com.galnovo.main.bean.CommonBannerBean
import com.youth.banner.adapter.BannerAdapter

class MatchBannerAdapter(val context: Context, data: List<CommonBannerBean>?) :
    BannerAdapter<CommonBannerBean, MatchBannerAdapter.BannerHolder>(data) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerHolder {
        val holder = BannerHolder(LayoutInflater.from(context).inflate(R.layout.item_match_banner, parent, false))
        // Replaces the inflated layout params so each page fills the banner's width and height,
        // whatever the item layout declares.
        holder.itemView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return holder
    }

    /**
     * A null record sets both texts to null, which a TextView shows as empty.
     */
    override fun onBindView(holder: BannerHolder?, data: CommonBannerBean?, position: Int, size: Int) {
        holder?.title?.text = data?.title
        holder?.content?.text = data?.content
    }

    class BannerHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.tv_title)!!
        val content = view.findViewById<TextView>(R.id.tv_content)!!
    }
}
