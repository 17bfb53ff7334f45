/*
 * Hides the preview activity's thumbnail and loading view when the Aliyun player reports its first
 * rendered frame, so the video replaces the placeholder.
 */
package app.callback

import android.view.View
import com.aliyun.player.IPlayer
import com.galnovo.main.activity.CertificationVideoPreviewActivity

// 认证视频预览首帧渲染回调
class CertVideoRenderListener(
    private val activity: CertificationVideoPreviewActivity
) : IPlayer.OnRenderingStartListener {

    override fun onRenderingStart() {
        activity.thumb.visibility = View.GONE
        activity.loadingView.visibility = View.GONE
    }
}
