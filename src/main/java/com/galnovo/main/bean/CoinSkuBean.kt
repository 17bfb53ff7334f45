/*
 * Carries a coin amount, the timer's remaining seconds and an optional list of Rule entries, and
 * moves them through an Android Parcel. writeToParcel and Creator.createFromParcel must use the
 * same order: coin, timer, a list-presence flag, then the size and each rule.
 */
package com.galnovo.main.bean

import android.os.Parcel
import android.os.Parcelable

data class CoinSkuBean(
        val coin: Int = 0,
        val timer_left_seconds: Int = 0,
        val rules: ArrayList<Rule>? = arrayListOf()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(coin)
        parcel.writeInt(timer_left_seconds)
        // A null list writes only the flag 0, while an empty list writes 1 and then size 0, so
        // reading gives back null or an empty list to match.
        rules?.run {
            parcel.writeInt(1)
            parcel.writeInt(size)
            for (i in this){
                i.writeToParcel(parcel, 0)
            }
        }
                ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CoinSkuBean> {
        override fun createFromParcel(parcel: Parcel): CoinSkuBean {
            return CoinSkuBean(
                    parcel.readInt(),
                    parcel.readInt(),
                    // a non-zero marker means the rule list follows, prefixed by its size
                    if (parcel.readInt() != 0) {
                        var size = parcel.readInt()
                        ArrayList<Rule>(size).apply {
                            // Counts size down to zero and reads one Rule per step, so a size of 2
                            // reads two rules.
                            while (size != 0) {
                                size--
                                add(Rule.createFromParcel(parcel))
                            }
                        }
                    } else null
            )
        }

        override fun newArray(size: Int): Array<CoinSkuBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoinSkuBean> = Creator()
    }
}
