/*
 * Carries a group of match settings as nullable fields and makes them Parcelable so they can be
 * passed between Android components. writeToParcel writes the fields in constructor order. Each
 * nullable number or boolean gets an int presence flag (1 or 0) ahead of its value, while strings
 * and string arrays are written directly because Parcel encodes their null state itself.
 * Creator.createFromParcel reads the same sequence back, so the two methods must stay in step:
 * adding, removing or reordering a field in only one of them shifts every later read.
 */
package com.galnovo.main.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * createFromParcel passes its values to this constructor by position, so the parameter order must
 * match the order in which writeToParcel writes the fields.
 */
data class MatchV3SettingBean(
        var is_open: Int?,//匹配V3开启状态
        var match_coin: Int?,
        var odd_match_times: Int?,
        var is_hint: Int?,//是否需要提示
        var is_subscibe: Boolean?,
        var open_time_desc: String?,//开通匹配返回提示
        var timer_left_seconds: Long?,
        var waiting_seconds_per_match: Int?,//每次互匹之后的等待秒数
        var exit_waiting_seconds: Int?,//退出等待状态的秒数
        var duration_seconds: Long?,//匹配V3时长，以秒计
        var tips_waiting_seconds: Int?,
        var tips: Array<String>?,//v3 tips
        var anchor_answer_waiting_seconds: Int?,//主播回复等待时间，秒
        var deep_chat_waiting_seconds: Int?,//进入私聊等待时长
        var match_type_failure_delay_seconds: Long?,
        var anchor_random_avatars: Array<String>?,
        var need_charge: Int?,//是否需要充值

        ) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatchV3SettingBean> = Creator()
    }

    class Creator : Parcelable.Creator<MatchV3SettingBean> {
        /**
         * Each `if (readInt() != 0) readX() else null` reads the flag first and reads the value
         * only when the flag was 1. For example, a null is_open was written as a single 0, so this
         * returns null and the next read starts at match_coin's flag. The boolean is read as a
         * flag followed by an int, where 1 maps to true and 0 to false.
         */
        override fun createFromParcel(`in`: Parcel): MatchV3SettingBean {
            return MatchV3SettingBean(
                    if (`in`.readInt() != 0) `in`.readInt() else null,
                    if (`in`.readInt() != 0) `in`.readInt() else null,
                    if (`in`.readInt() != 0) `in`.readInt() else null,
                    if (`in`.readInt() != 0) `in`.readInt() else null,
                    if (`in`.readInt() != 0) `in`.readInt() != 0 else null,
                    `in`.readString(),
                    if (`in`.readInt() != 0) `in`.readLong() else null,
                    if (`in`.readInt() != 0) `in`.readInt() else null,
                    if (`in`.readInt() != 0) `in`.readInt() else null,
                    if (`in`.readInt() != 0) `in`.readLong() else null,
                    if (`in`.readInt() != 0) `in`.readInt() else null,
                    `in`.createStringArray(),
                    if (`in`.readInt() != 0) `in`.readInt() else null,
                    if (`in`.readInt() != 0) `in`.readInt() else null,
                    if (`in`.readInt() != 0) `in`.readLong() else null,
                    `in`.createStringArray(),
                    if (`in`.readInt() != 0) `in`.readInt() else null
            )
        }

        /**
         * The array is left full of nulls, and the Parcel machinery fills it in.
         */
        override fun newArray(size: Int): Array<MatchV3SettingBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // Zero means the parcel holds no file descriptors.
        return 0
    }

    /**
     * The write order here defines the wire format that createFromParcel assumes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val is_open = this.is_open
        if (is_open != null)
            // `also` only sequences the value write after the flag write; the Unit it returns is
            // discarded.
            parcel.writeInt(1).also { parcel.writeInt(is_open) }
        else
            parcel.writeInt(0)

        val match_coin = this.match_coin
        if (match_coin != null)
            parcel.writeInt(1).also { parcel.writeInt(match_coin) }
        else
            parcel.writeInt(0)

        val odd_match_times = this.odd_match_times
        if (odd_match_times != null)
            parcel.writeInt(1).also { parcel.writeInt(odd_match_times) }
        else
            parcel.writeInt(0)

        val is_hint = this.is_hint
        if (is_hint != null)
            parcel.writeInt(1).also { parcel.writeInt(is_hint) }
        else
            parcel.writeInt(0)

        val is_subscibe = this.is_subscibe
        if (is_subscibe != null)
            // The boolean is stored as an int after its own presence flag, so a non-null value
            // takes two ints.
            parcel.writeInt(1).also { parcel.writeInt(if (is_subscibe) 1 else 0) }
        else
            parcel.writeInt(0)

        // There is no flag here, because writeString records a null string itself and readString
        // returns null for it.
        parcel.writeString(open_time_desc)

        val timer_left_seconds = this.timer_left_seconds
        if (timer_left_seconds != null)
            parcel.writeInt(1).also { parcel.writeLong(timer_left_seconds) }
        else
            parcel.writeInt(0)

        val waiting_seconds_per_match = this.waiting_seconds_per_match
        if (waiting_seconds_per_match != null)
            parcel.writeInt(1).also { parcel.writeInt(waiting_seconds_per_match) }
        else
            parcel.writeInt(0)

        val exit_waiting_seconds = this.exit_waiting_seconds
        if (exit_waiting_seconds != null)
            parcel.writeInt(1).also { parcel.writeInt(exit_waiting_seconds) }
        else
            parcel.writeInt(0)

        val duration_seconds = this.duration_seconds
        if (duration_seconds != null)
            parcel.writeInt(1).also { parcel.writeLong(duration_seconds) }
        else
            parcel.writeInt(0)

        val tips_waiting_seconds = this.tips_waiting_seconds
        if (tips_waiting_seconds != null)
            parcel.writeInt(1).also { parcel.writeInt(tips_waiting_seconds) }
        else
            parcel.writeInt(0)

        // writeStringArray records a null array itself, and createStringArray reads that back as
        // null.
        parcel.writeStringArray(tips)

        val anchor_answer_waiting_seconds = this.anchor_answer_waiting_seconds
        if (anchor_answer_waiting_seconds != null)
            parcel.writeInt(1).also { parcel.writeInt(anchor_answer_waiting_seconds) }
        else
            parcel.writeInt(0)

        val deep_chat_waiting_seconds = this.deep_chat_waiting_seconds
        if (deep_chat_waiting_seconds != null)
            parcel.writeInt(1).also { parcel.writeInt(deep_chat_waiting_seconds) }
        else
            parcel.writeInt(0)

        val match_type_failure_delay_seconds = this.match_type_failure_delay_seconds
        if (match_type_failure_delay_seconds != null)
            parcel.writeInt(1).also { parcel.writeLong(match_type_failure_delay_seconds) }
        else
            parcel.writeInt(0)

        parcel.writeStringArray(anchor_random_avatars)

        val need_charge = this.need_charge
        if (need_charge != null)
            parcel.writeInt(1).also { parcel.writeInt(need_charge) }
        else
            parcel.writeInt(0)
    }

    /**
     * The data class default would compare the two array properties by reference, so this compares
     * them by content instead.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is MatchV3SettingBean) return false

        if (is_open != other.is_open) return false
        if (match_coin != other.match_coin) return false
        if (odd_match_times != other.odd_match_times) return false
        if (is_hint != other.is_hint) return false
        if (is_subscibe != other.is_subscibe) return false
        if (open_time_desc != other.open_time_desc) return false
        if (timer_left_seconds != other.timer_left_seconds) return false
        if (waiting_seconds_per_match != other.waiting_seconds_per_match) return false
        if (exit_waiting_seconds != other.exit_waiting_seconds) return false
        if (duration_seconds != other.duration_seconds) return false
        if (tips_waiting_seconds != other.tips_waiting_seconds) return false
        // A null tips array equals only another null array, and a non-null one equals any array
        // with the same elements in the same order.
        if (tips != null) {
            if (!java.util.Arrays.equals(tips, other.tips)) return false
        } else if (other.tips != null) return false

        if (anchor_answer_waiting_seconds != other.anchor_answer_waiting_seconds) return false
        if (deep_chat_waiting_seconds != other.deep_chat_waiting_seconds) return false
        if (match_type_failure_delay_seconds != other.match_type_failure_delay_seconds) return false
        if (anchor_random_avatars != null) {
            if (!java.util.Arrays.equals(anchor_random_avatars, other.anchor_random_avatars)) return false
        } else if (other.anchor_random_avatars != null) return false
        if (need_charge != other.need_charge) return false

        return true
    }

    override fun hashCode(): Int {
        // Int fields serve as their own hash, Long and Boolean fields use hashCode, and arrays use
        // contentHashCode, so objects that are equal under equals always hash alike. If every
        // field is null the result is 0. If only is_open is 1, the result is 1 multiplied by 31
        // sixteen times, wrapping in Int arithmetic.
        var result = is_open ?: 0
        result = 31 * result + (match_coin ?: 0)
        result = 31 * result + (odd_match_times ?: 0)
        result = 31 * result + (is_hint ?: 0)
        result = 31 * result + (is_subscibe?.hashCode() ?: 0)
        result = 31 * result + (open_time_desc?.hashCode() ?: 0)
        result = 31 * result + (timer_left_seconds?.hashCode() ?: 0)
        result = 31 * result + (waiting_seconds_per_match ?: 0)
        result = 31 * result + (exit_waiting_seconds ?: 0)
        result = 31 * result + (duration_seconds?.hashCode() ?: 0)
        result = 31 * result + (tips_waiting_seconds ?: 0)
        result = 31 * result + (tips?.contentHashCode() ?: 0)
        result = 31 * result + (anchor_answer_waiting_seconds ?: 0)
        result = 31 * result + (deep_chat_waiting_seconds ?: 0)
        result = 31 * result + (match_type_failure_delay_seconds?.hashCode() ?: 0)
        result = 31 * result + (anchor_random_avatars?.contentHashCode() ?: 0)
        result = 31 * result + (need_charge ?: 0)
        return result
    }
}
