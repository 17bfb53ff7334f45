package com.galnovo.main.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/** A picture or video picked for a new story: its content [uri] and its file [path]. */
class FeedPublishItemData(val uri: Uri?, val path: String?) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readParcelable(Uri::class.java.classLoader), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
        parcel.writeString(path)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FeedPublishItemData> {
        override fun createFromParcel(parcel: Parcel): FeedPublishItemData = FeedPublishItemData(parcel)

        override fun newArray(size: Int): Array<FeedPublishItemData?> = arrayOfNulls(size)
    }
}
