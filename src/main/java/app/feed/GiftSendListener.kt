/*
 * Handles a gift sent from a feed item's gift panel: it closes the panel, bumps the feed's gift
 * count, announces the new counts, and shows a success dialog for 1.5 seconds. The fragment's
 * dialog field holds whatever popup is showing, so the previous one is dismissed before the new
 * one replaces it. Recharge requests open the recharge dialog.
 */
package app.feed

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import app.AppRouter
import app.config.CommonAppConfig
import app.im.offline.ChatGiftDialog
import image.ImageLoader
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StyleRes
import com.galnovo.common.bean.ChatGiftBean
import com.galnovo.common.event.FeedInfoUpdateEvent
import com.galnovo.main.bean.FeedCommentInfo
import com.galnovo.main.bean.FeedGiftInfo
import org.greenrobot.eventbus.EventBus

class GiftSendListener(
        private val fragment: FeedItemFragment,
        private val giftDialog: ChatGiftDialog
) : ChatGiftDialog.GiftPanelListener {
    override fun onGiftSent(giftBean: ChatGiftBean, i: Int) {
        // Stops when the activity is finishing or gone, since a null activity also fails the
        // check.
        if (fragment.activity?.isFinishing != false) return
        giftDialog.dismissAllowingStateLoss()
        val userBean = CommonAppConfig.getInstance().userBean
        val sendGiftBean = FeedGiftInfo().apply {
            user = FeedCommentInfo.FeedCommentUser().apply {
                nickname = userBean.userNiceName
                avatar = userBean.avatar
                id = userBean.id
            }
            gift = FeedGiftInfo.FeedGift().apply {
                thumb = giftBean.icon
                id = giftBean.id.toString()
                name = giftBean.name
            }
            num = i
        }
        fragment.feedInfo?.apply {
            // The count grows by the number of gifts sent, e.g. 10 plus 3 gives 13, and the label
            // shows the new total.
            gift_num += i
            fragment.mGiftNumber.text = gift_num.toString()
        }


        fragment.feedInfo?.apply {
            // Other screens listening on the event bus get the updated like, comment and gift
            // counts for this feed.
            EventBus.getDefault().post(FeedInfoUpdateEvent(id, like_num, review_num, gift_num, is_like, user.attention))
        }

        fragment.dialog?.dismiss()

        // This local dialog shadows the gift panel property, so the panel dismissed above is no
        // longer reachable here.
        val giftDialog = AppCompatDialog(fragment.activity, StyleRes.dialog)
        giftDialog.setContentView(LayoutRes.dialog_feed_send_gift_success)
        val giftIcon = giftDialog.findViewById<ImageView>(IdRes.gift_icon)
        ImageLoader.display(fragment.activity, giftBean.icon, giftIcon)
        val giftNumber = giftDialog.findViewById<TextView>(IdRes.gift_number)
        giftNumber?.text = "$i"
        giftDialog.setCancelable(false)
        giftDialog.setCanceledOnTouchOutside(false)

        fragment.dialog = giftDialog
        giftDialog.show()


        // The success dialog cannot be cancelled by the user, so this delayed task is what closes
        // it after 1500 ms.
        fragment.mGiftNumber.postDelayed(DismissDialogTask(fragment), 1500)
    }

    override fun onRecharge() {
        AppRouter.openRechargeDialog(null, "feedDetail", "feedDetail", true)
    }
}
