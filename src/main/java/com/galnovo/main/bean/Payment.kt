/*
 * Describes a payment method by five nullable strings and copies them to and from a Parcel in a
 * fixed order. PayItem embeds it by calling createFromParcel and writeToParcel directly.
 */
package com.galnovo.main.bean

import android.os.Parcel
import android.os.Parcelable

data class Payment(
    val id: String? = null,
    val name: String? = null,
    val code: String? = null,
    val icon: String? = null,
    val sort: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Payment> {
        /**
         * Reads the five strings in declaration order to match writeToParcel. No presence flag is
         * consumed here, so any caller embedding a Payment must write and check its own.
         */
        override fun createFromParcel(parcel: Parcel): Payment {
            return Payment(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Payment?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(icon)
        parcel.writeString(sort)
    }
}
