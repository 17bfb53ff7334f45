package emoji

import callback.MatchCallback
import com.galnovo.main.bean.MatchV3MatchInfo

/**
 * The match screen as its loading page and emoji panel see it: a found match arrives through
 * onMatched and is handled in onMatchFound.
 */
interface EmojiInputListener : MatchCallback {
    fun onMatchFound(match: MatchV3MatchInfo, freeSeconds: Int)

    override fun onMatched(match: MatchV3MatchInfo, freeSeconds: Int) {
        onMatchFound(match, freeSeconds)
    }
}
