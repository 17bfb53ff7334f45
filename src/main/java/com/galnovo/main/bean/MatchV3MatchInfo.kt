/*
 * Holds one match record: room and stream identifiers, a user's profile and country fields, and
 * coin, video and platform values.
 */
package com.galnovo.main.bean

/**
 * Every property is nullable and mutable; generated equals and hashCode compare character by array
 * reference, not contents.
 */
data class MatchV3MatchInfo(
    var roomId:String?,
    var pushStreamId:String?,
    var playStreamId: String?,
    var id: String?,
    var avatar: String?,
    var user_nickname:String?,
    var fans:Int?,
    var sex:Int?,
    var countryIcon:String?,
    var countryName:String?,
    var systemLanguage:String?,
    var isattent:Int?,
    var character: Array<Char?>?,
    var chat_coins:String?,
    var video_url:String?,
    var platform:String?,
    var version:String?,
)
