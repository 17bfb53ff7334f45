/*
 * Holds one profile record as a data class whose properties are all nullable and mutable: plain
 * values, single EditItemInfo choices, ArrayList groups of EditItemInfo, and nested
 * CountryInfoBean, Wall, SocialInfo and OptionsList objects.
 */
package com.galnovo.main.bean

import com.galnovo.common.bean.CountryInfoBean
import java.util.ArrayList

/**
 * No parameter has a default, so every constructor call must pass all 26 arguments, null included;
 * equals, hashCode and copy cover all of them.
 */
data class MyInfoEditBean(
        var id: String?, var user_nickname: String?, var country_info: CountryInfoBean?,
        var sex: Int?, var birthday: String?, var wall: Wall?,
        var relationship_kind: EditItemInfo?, var body_type: EditItemInfo?,
        var sex_way: EditItemInfo?, var drinking_situation: EditItemInfo?,
        var smoking_situation: EditItemInfo?, var occupation: EditItemInfo?,
        var education: EditItemInfo?, var religion: EditItemInfo?,
        var marriage_situation: EditItemInfo?, var voice_introduction: String?,
        var voice_length: Int?, var intr: String?,
        var height: Int?, var language: ArrayList<EditItemInfo>?,
        var character: ArrayList<EditItemInfo>?, var hobby: ArrayList<EditItemInfo>?,
        var social_info: SocialInfo?,
        var is_photo_auth: Int?, var is_video_auth: Int?,
        var list: OptionsList?)
