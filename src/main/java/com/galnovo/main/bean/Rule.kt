/*
 * Groups PayItem options with a coin value, a current selection, an id, an icon and a product id,
 * and serializes the whole tree into a Parcel. Nested PayItems are written inline through their
 * own writeToParcel. Because of this, Rule's read sequence depends on PayItem's and Payment's
 * field order as well.
 */
package com.galnovo.main.bean

import android.os.Parcel
import android.os.Parcelable

data class Rule(
    val coin: Int = 0,
    val is_new: Int = 0,
    val current: PayItem? = null,
    val id: String? = "",
    val items: ArrayList<PayItem>? = ArrayList(),
    val icon: String? = null,
    val product_id: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Rule> {
        override fun createFromParcel(parcel: Parcel): Rule {
            val coin = parcel.readInt()
            val is_new = parcel.readInt()
            // The flag decides whether a full PayItem follows. A value of 0 means current is null
            // and nothing else is consumed for it.
            val current = if (parcel.readInt() != 0) {
                PayItem.createFromParcel(parcel)
            } else {
                null
            }
            val id = parcel.readString()

            // Items are preceded by a presence flag and then a count. A list of three gives 1, 3
            // and three PayItem records. A null list gives only 0, and an empty list gives 1, 0.
            val items = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<PayItem>(size).apply {
                    for (i in 0 until size) {
                        add(PayItem.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }

            // icon and product_id are read last, after the list, because writeToParcel writes them
            // after items.
            return Rule(
                coin,
                is_new,
                current,
                id,
                items,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Rule?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(coin)
        parcel.writeInt(is_new)
        if (current == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            current.writeToParcel(parcel, 0)
        }
        parcel.writeString(id)
        if (items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the elements so that createFromParcel knows how many PayItem
            // records to read.
            parcel.writeInt(items.size)
            items.forEach {
                it.writeToParcel(parcel, 0)
            }
        }
        parcel.writeString(icon)
        parcel.writeString(product_id)
    }


}
