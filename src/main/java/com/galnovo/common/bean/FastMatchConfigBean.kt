/*
 * Holds the fast-match settings and flattens them into a Parcel and back. writeToParcel and
 * Creator.createFromParcel must keep the same field order. Each nullable Int is written as a
 * presence flag, plus its value only when the flag is 1.
 */
package com.galnovo.common.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 快速匹配配置
 */
data class FastMatchConfigBean(
    var latest_anchor_avatar: Array<String>? = null,    // 最新主播的头像
    var matching_user_count: Int? = 0,                  // 当前正在匹配的用户数
    var match_coin: String? = null,                     // 匹配价格
    var waiting_seconds_per_match: Int? = 0,            // 每轮匹配的等待时长，单位：秒
    var waiting_seconds_for_normal_call: Int? = 0,      // 普通通话的等待时长，单位：秒
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order is avatar array, user count, price, per-match wait, normal-call wait; createFromParcel
     * reads in exactly this order, so any reordering or added field must change both sides
     * together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeStringArray(latest_anchor_avatar)
            // For example, a count of 5 writes 1 then 5, while null writes only 0, so null
            // survives the round trip instead of turning into 0.
            if (matching_user_count != null) {
                writeInt(1)
                writeInt(matching_user_count!!)
            } else {
                writeInt(0)
            }
            writeString(match_coin)
            if (waiting_seconds_per_match != null) {
                writeInt(1)
                writeInt(waiting_seconds_per_match!!)
            } else {
                writeInt(0)
            }
            if (waiting_seconds_for_normal_call != null) {
                writeInt(1)
                writeInt(waiting_seconds_for_normal_call!!)
            } else {
                writeInt(0)
            }
        }
    }

    class Creator : Parcelable.Creator<FastMatchConfigBean> {
        override fun createFromParcel(source: Parcel): FastMatchConfigBean {
            val latestAnchorAvatar = source.createStringArray()
            // The flag is read first; the value is read only when the flag is non-zero, matching
            // the one or two ints written for each nullable field.
            val matchingUserCount = if (source.readInt() != 0) source.readInt() else null
            val matchCoin = source.readString()
            val waitingSecondsPerMatch = if (source.readInt() != 0) source.readInt() else null
            val waitingSecondsForNormalCall = if (source.readInt() != 0) source.readInt() else null
            return FastMatchConfigBean(
                latestAnchorAvatar, matchingUserCount, matchCoin, waitingSecondsPerMatch, waitingSecondsForNormalCall
            )
        }

        override fun newArray(size: Int): Array<FastMatchConfigBean?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FastMatchConfigBean> = Creator()
    }
}
