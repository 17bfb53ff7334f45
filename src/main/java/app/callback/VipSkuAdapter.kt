/*
 * Binds VIP purchase options into a recycler list. Each row shows the product name, a price
 * prefixed by its currency, an optional top tip and an optional discount note. The row whose
 * position equals the activity's hotIndex is painted with the confirm-button color and white text.
 * Every other row gets a white background, grey stroke and black text. Item clicks are handled as
 * a no-op here.
 */
package app.callback

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import com.galnovo.common.widget.roundwidget.OhRoundConstraintLayout
import com.galnovo.common.widget.roundwidget.OhRoundViewDrawable
import com.galnovo.main.activity.VipDialogActivityV2
import com.galnovo.main.bean.VipPayProductBean
import app.PriceFormatter
import app.res2.ColorRes
import app.res2.IdRes
import adapter.BaseRecycleAdapter
import adapter.AdapterViewHolder

class VipSkuAdapter(vipDialogActivityV2: VipDialogActivityV2, context: Context?, layoutId: Int) :
    BaseRecycleAdapter<VipPayProductBean>(context, layoutId) {
    /**
     * Read only for hotIndex. While it is null, no row matches, so every row is drawn plain.
     */
    private var vipDialogActivity: VipDialogActivityV2? = null

    init {
        this.vipDialogActivity = vipDialogActivityV2
    }

    override fun onItemClick(holder: AdapterViewHolder, view: View?) {

    }

    override fun convert(
        holder: AdapterViewHolder,
        bean: VipPayProductBean,
        position: Int
    ) {
        // The casts assume the item layout uses these exact view types; a different type throws
        // ClassCastException.
        val skuContainer : OhRoundConstraintLayout = holder.getView(IdRes.vip_dialog_v2_sku_item_container) as OhRoundConstraintLayout
        val tvSkuName : TextView = holder.getView(IdRes.vip_dialog_v2_sku_item_duration) as TextView
        val tvSkuPrice : TextView = holder.getView(IdRes.vip_dialog_v2_sku_item_price) as TextView
        val tvSkuDiscount : TextView = holder.getView(IdRes.vip_dialog_v2_sku_item_discount) as TextView
        tvSkuName.text = bean.name
        // USD amounts are shown raw, e.g. prefix "USD" with coinMoney 9.99 gives "USD 9.99"; other
        // prefixes go through PriceFormatter.formatPrice.
        tvSkuPrice.text = "${bean.payPrefix} ${if (bean.payPrefix == "USD") bean.coinMoney else PriceFormatter.formatPrice(bean.coinMoney)}"
        // Visibility depends on the note being non-empty, while the text is set either way, so a
        // hidden view may still hold an empty or null note.
        holder.setVisible(IdRes.vip_dialog_v2_sku_item_top_tips, !bean.hotNote.isNullOrEmpty())
        holder.setVisible(IdRes.vip_dialog_v2_sku_item_discount, !bean.saleNote.isNullOrEmpty())
        holder.setText(IdRes.vip_dialog_v2_sku_item_top_tips, bean.hotNote)
        tvSkuDiscount.text = bean.saleNote
        // Both branches set the fill, stroke and every text color, because recycled rows keep
        // their old colors and would otherwise stay highlighted after scrolling.
        if (position == vipDialogActivity?.hotIndex){
            (skuContainer.background as OhRoundViewDrawable).setBgData(ColorStateList.valueOf(context.getColor(
                ColorRes.common_dialog_confirm_button_bg_color)))
            (skuContainer.background as OhRoundViewDrawable).setStrokeColors(ColorStateList.valueOf(context.getColor(
                ColorRes.common_dialog_confirm_button_bg_color)))
            tvSkuName.setTextColor(context.getColor(ColorRes.white))
            tvSkuPrice.setTextColor(context.getColor(ColorRes.white))
            tvSkuDiscount.setTextColor(context.getColor(ColorRes.color_FFF0CC))
        }else{
            (skuContainer.background as OhRoundViewDrawable).setBgData(ColorStateList.valueOf(context.getColor(
                ColorRes.white)))
            (skuContainer.background as OhRoundViewDrawable).setStrokeColors(ColorStateList.valueOf(context.getColor(
                ColorRes.color_DADADA)))
            tvSkuName.setTextColor(context.getColor(ColorRes.black))
            tvSkuPrice.setTextColor(context.getColor(ColorRes.black))
            tvSkuDiscount.setTextColor(context.getColor(ColorRes.color_CD9200))
        }

    }
}
