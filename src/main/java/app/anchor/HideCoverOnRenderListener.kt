/*
 * Once the player renders its first frame, hides the fragment's background cover image so the
 * video behind it shows; nothing happens if the view is already gone.
 */
package app.anchor

import android.view.View
import android.widget.ImageView
import app.res3.ChatV2Ids
import com.aliyun.player.IPlayer

/**
 * 渲染开始监听器 - 隐藏封面
 */
class HideCoverOnRenderListener(private val fragment: AudienceIncomingCallFragment) : IPlayer.OnRenderingStartListener {

    override fun onRenderingStart() {
        val cover =
            fragment.view?.findViewById<ImageView>(ChatV2Ids.chat_v2_audience_incoming_call_fragment_root_bg)
        if (cover != null) {
            if (cover.visibility == View.VISIBLE) {
                cover.visibility = View.INVISIBLE
            }
        }
    }
}
