package app.callback

import android.view.View
import com.aliyun.player.IPlayer
import com.galnovo.main.activity.FeedVideoPlayActivity

/** Hides the loading spinner and the cover of the story video page once the first frame is drawn. */
class RenderingStartListener(private val activity: FeedVideoPlayActivity) : IPlayer.OnRenderingStartListener {
    override fun onRenderingStart() {
        activity.loadingView.visibility = View.GONE
        activity.mThumb.visibility = View.GONE
    }
}
