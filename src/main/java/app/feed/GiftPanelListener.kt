package app.feed

import app.im.offline.ChatGiftDialog
import com.galnovo.common.bean.ChatGiftBean

/**
 * The story viewer's answers to the gift panel, by gift id, group and count (as text); a sent
 * gift from the panel arrives as onSendGift.
 */
interface GiftPanelListener : ChatGiftDialog.GiftPanelListener {
    fun onSendGift(giftId: String?, giftGroup: String?, nums: String?)
    fun onSendGiftError(giftId: String?, giftGroup: String?, nums: String?)
    fun onSendTextMsg(content: String?)
    fun refreshCharge(coins: Int?)

    override fun onGiftSent(gift: ChatGiftBean, count: Int) {
        onSendGift(gift.id.toString(), null, count.toString())
    }
}
