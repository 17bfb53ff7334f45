/*
 * Holds one purchasable option: price, original price, bonus coin and VIP amounts, display texts
 * and an optional payment method. It is flattened into an Android Parcel and rebuilt from it. The
 * nested Payment is written inline after a presence flag, so this class's read order also depends
 * on Payment's field order.
 */
package com.galnovo.main.bean

import android.os.Parcel
import android.os.Parcelable

data class PayItem(
    val give_coin: Int = 0,
    val give_vip: Int = 0,
    val id: Int = 0,
    val is_default: Int = 0,
    val money: Double = 0.0,
    val original_money: Double = 0.0,
    val pay_prefix: String? = "",
    val text_1: String? = null,
    val text_2: String? = null,
    val text_3: String? = null,
    val text_4: String? = null,
    val payment: Payment? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PayItem> {
        override fun createFromParcel(parcel: Parcel): PayItem {
            // Reads values in exactly the order writeToParcel writes them. The final int is a
            // presence flag: nonzero means a Payment record follows, and zero leaves payment null.
            return PayItem(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) Payment.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<PayItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the eleven scalar fields first, then the payment flag. Any reordering here must be
     * mirrored in createFromParcel, or later fields are read from the wrong positions.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(give_coin)
        parcel.writeInt(give_vip)
        parcel.writeInt(id)
        parcel.writeInt(is_default)
        parcel.writeDouble(money)
        parcel.writeDouble(original_money)
        parcel.writeString(pay_prefix)
        parcel.writeString(text_1)
        parcel.writeString(text_2)
        parcel.writeString(text_3)
        parcel.writeString(text_4)
        // A 0 or 1 marker precedes the nested Payment, so a null payment costs a single int. For
        // example, a PayItem without payment ends its parcel data with 0.
        if (payment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            payment.writeToParcel(parcel, 0)
        }
    }

}
