package app.ui.list

import com.galnovo.main.bean.MessageLikeInfoBeanV2

/**
 * Forwards clicks from the inner [InfoAdapter] to the [TopMatchAdapter] listener.
 */
class TopMatchListenerBridge(val adapter: TopMatchAdapter
) : InfoAdapter.InfoListener {

    /**
     * A head click in the inner list maps to onLikesClick; this bridge never calls onMoreClick.
     */
    override fun onHeadClick() {
        adapter.listener.onLikesClick()
    }

    override fun onInfoClick(info: MessageLikeInfoBeanV2) {
        adapter.listener.onMatchItemClick(info)
    }
}
