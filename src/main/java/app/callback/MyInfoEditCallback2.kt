/*
 * Turns the server's profile reply into the rows of the profile edit screen and shows them. On
 * code 0 with a non-empty data array, the first string is parsed with fastjson into a
 * MyInfoEditBean, which is stored on the activity. Rows are then built into one list in a fixed
 * order: name line, voice, about me, height, the single-choice attributes with language, tags,
 * hobbies, social account and, for sex 2 only, two check rows. The list becomes the activity's
 * listData and adapter items, and the adapter is redrawn. Last, the cover image and each photo
 * slot are drawn from the bean's wall data.
 */
package app.callback

import android.view.View
import app.WordUtil
import app.config.CommonAppConfig
import app.config.CommonColorRes
import image.ImageLoader
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.StringRes
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.MyInfoEditActivity
import com.galnovo.main.bean.EditItemInfo
import com.galnovo.main.bean.MyInfoEditBean
import com.galnovo.main.bean.MyInfoEditItemInfo

/**
 * 请求我的个人资料成功后替换列表
 */
class MyInfoEditCallback2(val activity: MyInfoEditActivity) :
    HttpCallback() {
    override fun onSuccess(code: Int, msg: String, data: Array<String>?) {
        // Any other code, a null array or an empty one leaves the activity's bean, list and images
        // as they were.
        if (code == 0 && data != null && data.isNotEmpty()) {
            activity.editBean = JSON.parseObject(data[0], MyInfoEditBean::class.java)
            // The bean is saved on the activity before anything else, because the image code at
            // the end reads it back through activity.editBean rather than this local.
            val editBean: MyInfoEditBean = activity.editBean!!
            val list: ArrayList<MyInfoEditItemInfo> = ArrayList(32)
            var info: MyInfoEditItemInfo
            val sex: Int? = editBean.sex
            // For sex 2 a leading row that has only type 1 set goes first; the same test adds the
            // two check rows at the end of the list.
            if (sex != null && 2 == sex) {
                info = MyInfoEditItemInfo()
                info.setMType(1)
                list.add(info)
            }
            //性别 名字 国籍 年龄
            info = MyInfoEditItemInfo()
            info.setMId(1)
            info.setMType(2)
            // An age of 0 drops the age part: nickname "nick" aged 25 shows "nick,  25" (two
            // spaces), and aged 0 shows just "nick".
            val userAge: Int = CommonAppConfig.getAge(editBean.birthday)
            val showName: String? = if (userAge != 0) {
                editBean.user_nickname + ",  " + userAge
            } else {
                editBean.user_nickname
            }
            info.setMTitle(showName)
            // Only sex 1 picks the male string; 2, any other value and null all pick the female
            // string.
            val sexResId: Int = if (1 == editBean.sex) StringRes.sex_male else StringRes.sex_female
            // The content is one entry with an empty id, whose text is the sex label, a comma, two
            // spaces, then the country name.
            info.setMContent(
                arrayListOf(
                    EditItemInfo(
                        "",
                        "${
                            WordUtil.getString(
                                sexResId
                            )
                        },  ${
                            editBean.country_info
                                ?.getCountry_name()
                        }"
                    )
                )
            )
            list.add(info)

            //语音签名
            info = MyInfoEditItemInfo()
            InfoEditHelper.fillItem(3, info, 3)
            info.setMTitle(
                WordUtil.getString(
                    StringRes.my_info_edit_item_title_voice_show
                )
            )
            val voiceIntroduction: String? = editBean.voice_introduction
            // A missing voice introduction still gives one entry, with empty text, rather than no
            // entry.
            info.setMContent(arrayListOf(EditItemInfo("", voiceIntroduction ?: "")))
            list.add(info)

            // 关于我
            info = MyInfoEditItemInfo()
            InfoEditHelper.fillItem(4, info, 3)
            info.setMTitle(
                WordUtil.getString(
                    StringRes.my_info_edit_item_title_about_me
                )
            )
            val introduction: String? = editBean.intr
            info.setMContent(arrayListOf(EditItemInfo("", introduction ?: "")))
            list.add(info)

            //身高
            info = MyInfoEditItemInfo()
            InfoEditHelper.fillItem(5, info, 4)
            info.setMTitle(
                WordUtil.getString(
                    StringRes.my_info_edit_item_title_height
                )
            )
            val rawHeight = editBean.height
            // A null height becomes an empty string; otherwise the value's own text form is used,
            // e.g. 170 gives "170".
            val heightText = (rawHeight ?: "").toString()
            info.setMContent(arrayListOf(EditItemInfo("", heightText)))
            list.add(info)

            // 宗教、语言、抽烟、喝酒、工作、学历、婚姻状态 和 体型：
            var groupBase = MyInfoEditItemInfo()
            InfoEditHelper.fillItem(13, groupBase, 5)
            groupBase.setMTitle(
                WordUtil.getString(
                    StringRes.my_info_edit_item_title_religion
                )
            )
            val religion: EditItemInfo? = editBean.religion
            // Each single-choice field goes in as a list of zero or one entry, so a missing value
            // hands addInfoItem an empty list.
            var descItems: ArrayList<EditItemInfo> = ArrayList()
            if (religion != null) {
                descItems.add(religion)
            }
            // addInfoItem gets this item as both its first and last argument, plus the row list;
            // whatever it returns is the object the next fillItem and setMTitle write into, so
            // these calls must stay in this order.
            groupBase = MyInfoEditItemUtil.addInfoItem(groupBase, descItems, list, groupBase)

            // The language row is written into the object addInfoItem just returned, and it is
            // added here directly with the bean's language list as its content.
            InfoEditHelper.fillItem(7, groupBase, 4)
            groupBase.setMTitle(
                WordUtil.getString(
                    StringRes.my_info_edit_item_title_language
                )
            )
            groupBase.setMContent(editBean.language)
            list.add(groupBase)

            // A new object starts the smoking row, so the language row added just above is not
            // written over.
            groupBase = MyInfoEditItemInfo()
            InfoEditHelper.fillItem(9, groupBase, 5)
            groupBase.setMTitle(
                WordUtil.getString(
                    StringRes.my_info_edit_item_title_smoking
                )
            )
            val smoking: EditItemInfo? = editBean.smoking_situation
            descItems = ArrayList()
            if (smoking != null) {
                descItems.add(smoking)
            }
            groupBase = MyInfoEditItemUtil.addInfoItem(groupBase, descItems, list, groupBase)

            InfoEditHelper.fillItem(10, groupBase, 4)
            groupBase.setMTitle(
                WordUtil.getString(
                    StringRes.my_info_edit_item_title_drinking
                )
            )
            val drinking: EditItemInfo? = editBean.drinking_situation
            descItems = ArrayList()
            if (drinking != null) {
                descItems.add(drinking)
            }
            groupBase = MyInfoEditItemUtil.addInfoItem(groupBase, descItems, list, groupBase)

            InfoEditHelper.fillItem(11, groupBase, 5)
            groupBase.setMTitle(
                WordUtil.getString(
                    StringRes.my_info_edit_item_title_occupation
                )
            )
            val occupation: EditItemInfo? = editBean.occupation
            descItems = ArrayList()
            if (occupation != null) {
                descItems.add(occupation)
            }
            groupBase = MyInfoEditItemUtil.addInfoItem(groupBase, descItems, list, groupBase)

            InfoEditHelper.fillItem(12, groupBase, 4)
            groupBase.setMTitle(
                WordUtil.getString(
                    StringRes.my_info_edit_item_title_education
                )
            )
            val education: EditItemInfo? = editBean.education
            descItems = ArrayList()
            if (education != null) {
                descItems.add(education)
            }
            groupBase = MyInfoEditItemUtil.addInfoItem(groupBase, descItems, list, groupBase)

            InfoEditHelper.fillItem(14, groupBase, 5)
            groupBase.setMTitle(
                WordUtil.getString(
                    StringRes.my_info_edit_item_title_marry_state
                )
            )
            val marriage: EditItemInfo? = editBean.marriage_situation
            descItems = ArrayList()
            if (marriage != null) {
                descItems.add(marriage)
            }
            groupBase = MyInfoEditItemUtil.addInfoItem(groupBase, descItems, list, groupBase)

            // Body type comes after marriage in the list even though its first fillItem argument
            // is lower, so list order follows these calls, not that number.
            InfoEditHelper.fillItem(6, groupBase, 3)
            groupBase.setMTitle(
                WordUtil.getString(
                    StringRes.my_info_edit_item_title_shape
                )
            )
            val bodyType: EditItemInfo? = editBean.body_type
            descItems = ArrayList()
            if (bodyType != null) {
                descItems.add(bodyType)
            }
            groupBase = MyInfoEditItemUtil.addInfoItem(groupBase, descItems, list, groupBase)

            //个性标签
            InfoEditHelper.fillItem(15, groupBase, 3)
            // Like language, the tags row fills the object returned by the last addInfoItem call
            // and is added directly with the bean's character list.
            groupBase.setMTitle(
                WordUtil.getString(
                    StringRes.my_info_edit_item_title_my_special
                )
            )
            groupBase.setMContent(editBean.character)
            list.add(groupBase)

            //兴趣爱好
            info = MyInfoEditItemInfo()
            InfoEditHelper.fillItem(16, info, 3)
            info.setMTitle(
                WordUtil.getString(
                    StringRes.my_info_edit_item_title_my_interest
                )
            )
            // Hobbies, like language and tags, take the bean's list as their content unchanged.
            info.setMContent(editBean.hobby)
            list.add(info)

            // 社交账号
            info = MyInfoEditItemInfo()
            InfoEditHelper.fillItem(17, info, 3)
            info.setMTitle(
                WordUtil.getString(
                    StringRes.my_info_edit_item_title_social_account
                )
            )
            val socialType: Int? = editBean.social_info?.social_type
            // The account shows only when social_info exists and its social_type is 1; otherwise
            // the entry's text is null.
            val socialAccount: String? = if (socialType != null && 1 == socialType) {
                editBean.social_info?.social_account
            } else {
                null
            }
            info.setMContent(arrayListOf(EditItemInfo("", socialAccount)))
            list.add(info)

            // A host's checks, as the item clicks (18 AI photo check, 19 video check) and the adapter
            // read them: the first entry's id is the state (is_photo_auth / is_video_auth).
            if (sex != null && 2 == sex) {
                // A missing photo state counts as 0: 1 picks the success tip, 2 the fail tip, and
                // anything else the not-yet-checked tip.
                val photoAuth: Int = editBean.is_photo_auth ?: 0
                info = MyInfoEditItemInfo()
                InfoEditHelper.fillItem(18, info, 2)
                info.setMTitle(WordUtil.getString(StringRes.my_info_edit_item_title_photo_verify))
                info.setMContent(arrayListOf(EditItemInfo(photoAuth.toString(), WordUtil.getString(
                    if (photoAuth == 1) StringRes.my_info_edit_authentication_success_tips
                    else if (photoAuth == 2) StringRes.my_info_edit_authentication_fail_tips
                    else StringRes.my_info_edit_un_authentication_tips))))
                list.add(info)
                // A missing video state becomes -1, not 0, since 0 selects the pending tip: 1
                // picks success, 2 fail, and anything else the not-verified tip.
                val videoAuth: Int = editBean.is_video_auth ?: -1
                info = MyInfoEditItemInfo()
                InfoEditHelper.fillItem(19, info, 2)
                info.setMTitle(WordUtil.getString(StringRes.my_info_edit_item_title_video_verify))
                info.setMContent(arrayListOf(EditItemInfo(videoAuth.toString(), WordUtil.getString(
                    if (videoAuth == 0) StringRes.my_info_edit_verify_in_pending_tips
                    else if (videoAuth == 1) StringRes.my_info_edit_verify_success_tips
                    else if (videoAuth == 2) StringRes.my_info_edit_verify_fail_tips
                    else StringRes.my_info_edit_un_verify_tips))))
                list.add(info)
            }

            // listData and the adapter's items end up as the same list object, and the whole list
            // is redrawn because rows may appear or vanish between replies.
            activity.listData = list
            activity.adapter.items = activity.listData
            activity.adapter.notifyDataSetChanged()

            //头像占据显示
            ImageLoader.display(
                activity,
                activity.editBean?.wall?.thumb,
                DrawableIds.image_place_holder_big,
                activity.photoImage1
            )
            // A null or empty thumbnail shows the add icon and hides the edit icon; a non-empty
            // one does the reverse.
            if (activity.editBean?.wall?.thumb?.isNotEmpty() == true) {
                activity.addIcon1.setVisibility(View.GONE)
                activity.editIcon1.setVisibility(View.VISIBLE)
            } else {
                activity.addIcon1.setVisibility(View.VISIBLE)
                activity.editIcon1.setVisibility(View.GONE)
            }

            //图片显示
            var index = 0
            // Slots fill in order: slot i shows photo i while i is below the photo count (0 when
            // wall or photos is null). E.g. three photos fill slots 0–2 and every later slot gets
            // the grey placeholder; photos beyond the last slot are not shown.
            for (imageView in activity.photoSlots) {
                if (index < (activity.editBean?.wall?.photos?.size ?: 0)) {
                    ImageLoader.display(
                        activity,
                        activity.editBean?.wall?.photos?.get(index)?.thumb,
                        DrawableIds.image_place_holder_big,
                        imageView.photoImage
                    )
                    imageView.addIcon?.setVisibility(View.GONE)
                    imageView.closeIcon?.setVisibility(View.VISIBLE)
                    // selected is true exactly for the slots that hold a photo, in step with the
                    // close icon being visible.
                    imageView.selected = true
                } else {
                    ImageLoader.displayWithColor(
                        activity,
                        null,
                        imageView.photoImage,
                        CommonColorRes.color_999999,
                        ColorRes.info_edit_image_place_holder
                    )
                    imageView.addIcon?.setVisibility(View.VISIBLE)
                    imageView.closeIcon?.setVisibility(View.GONE)
                    imageView.selected = false
                }
                index++
            }
        }
    }
}
