package callback

import com.galnovo.main.bean.MatchV3MatchInfo

/** What the match loading page reports to its screen: the other side was found (with the free seconds). */
interface MatchCallback {
    fun onMatched(match: MatchV3MatchInfo, freeSeconds: Int)
}
