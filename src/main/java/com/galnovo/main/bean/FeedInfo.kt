package com.galnovo.main.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.JSON

/**
 * One story as the backend sends it: author, text, topic, photos or one video, and its like /
 * comment / gift counters. Passed between screens as a Parcelable (its JSON form).
 */
class FeedInfo() : Parcelable {
    var id: String = ""
    var uid: String = ""
    var content: String? = null
    /** "image" or "video" (anything else is shown as text). */
    var type: String? = null
    /** Review state of the author's own story: "draft", "reject" or "pass". */
    var status: String? = null
    var topic: String? = null
    var topicname: String? = null
    var like_num: Int = 0
    @get:JvmName("getIs_like") @set:JvmName("setIs_like")
    var is_like: Int = 0
    var review_num: Int = 0
    var gift_num: Int = 0
    var addtime: Long = 0
    var images: MutableList<FeedPhotoInfo> = ArrayList()
    var videos: MutableList<FeedVideoInfo> = ArrayList()
    var user: FeedUserInfo = FeedUserInfo()

    class FeedPhotoInfo() : Parcelable {
        var small: String = ""
        var large: String = ""

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(JSON.toJSONString(this))
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<FeedPhotoInfo> {
            override fun createFromParcel(source: Parcel): FeedPhotoInfo =
                JSON.parseObject(source.readString(), FeedPhotoInfo::class.java)

            override fun newArray(size: Int): Array<FeedPhotoInfo?> = arrayOfNulls(size)
        }
    }

    class FeedVideoInfo {
        var url: String = ""
        var cover: String = ""
    }

    class FeedUserInfo {
        var id: String = ""
        var nickname: String? = null
        var avatar: String? = null
        var avatar_thumb: String? = null
        /** 1 when the viewer follows the author. */
        var attention: Int = 0
        /** 1 for a verified host. */
        var isauth: Int = 0
        /** 2 talking, 3 online, anything else offline. */
        var online: Int = 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(JSON.toJSONString(this))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FeedInfo> {
        override fun createFromParcel(source: Parcel): FeedInfo =
            JSON.parseObject(source.readString(), FeedInfo::class.java)

        override fun newArray(size: Int): Array<FeedInfo?> = arrayOfNulls(size)
    }
}
