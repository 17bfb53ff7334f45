package com.galnovo.main.activity

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.list.MyInfoEditAdapter
import app.callback.MyInfoEditCallback2
import app.callback.MyInfoEditClickListener
import app.callback.MyInfoEditDisableListener
import app.callback.MyInfoEditEnableListener
import app.callback.MyInfoEditItemClickListener
import app.callback.PermissionResultCallback
import app.callback.WallPhotoDeleteClickListener
import com.alibaba.fastjson.JSON
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.event.EditPhotoEvent
import com.galnovo.common.event.EditVideoEvent
import com.galnovo.common.event.OnBaseInfoChangeEvent
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.http.HttpClient
import com.galnovo.common.utils.DialogUitl
import com.galnovo.main.bean.EditItemInfo
import com.galnovo.main.bean.MyInfoEditBean
import com.galnovo.main.bean.MyInfoEditItemInfo
import com.galnovo.main.views.MyInfoEditPageTitleView
import app.config.CommonAppConfig
import app.dialog2.AccountDialog
import app.dialog2.EditAboutMeDialog
import app.dialog2.MultiCheckDialog
import app.dialog2.SettingHeightDialog
import app.dialog2.VoiceRecordDialog
import events.EventHub
import listener.ContentInputListener
import listener.OptionSelectListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permission.ProcessResultUtil
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import text.ErrorMessages
import title.TitleView
import upload.Uploader
import app.AppRouter
import app.AvatarPicker
import app.WordUtil
import java.util.ArrayList
import kotlin.jvm.functions.Function0

class MyInfoEditActivity : CommonBaseActivity() {
    companion object {

        const val REQUEST_CODE_STORAGE = 0

        @JvmStatic
        fun showImageSourceDialog(
            activity: MyInfoEditActivity,
            isAvatar: Boolean
        ) {
            DialogUitl.showStringArrayDialog(
                activity.mContext,
                arrayOf(StringRes.camera, StringRes.alumb),
                true,
                MyInfoEditItemClickListener(activity, isAvatar)
            )
        }

        @JvmStatic
        fun resetItemExpanded(
            activity: MyInfoEditActivity,
            myInfoEditItemInfo: MyInfoEditItemInfo,
            position: Int
        ) {
            myInfoEditItemInfo.setMIsExpanded(false)
            activity.adapter.notifyItemChanged(position)
        }

        // sends one edited field to the server; type selects the field
        @JvmStatic
        fun sendSetAuthInfo(
            activity: MyInfoEditActivity,
            type: Int,
            value: String?,
            onSuccess: Function0<Unit>? = null,
            onError: Function0<Unit>? = null
        ) {
            activity.requestSetAuthInfo(type, value, null, null)
        }

    }

    lateinit var adapter: MyInfoEditAdapter
    var editBean: MyInfoEditBean? = null
    lateinit var listData: ArrayList<MyInfoEditItemInfo>
    var voicePlayer: AvatarPicker? = null

    lateinit var photoImage1: ImageView
    lateinit var addIcon1: ImageView
    lateinit var editIcon1: ImageView
    lateinit var photoImage2: ImageView
    lateinit var addIcon2: ImageView
    lateinit var closeIcon2: ImageView
    lateinit var photoImage3: ImageView
    lateinit var addIcon3: ImageView
    lateinit var closeIcon3: ImageView
    lateinit var photoImage4: ImageView
    lateinit var addIcon4: ImageView
    lateinit var closeIcon4: ImageView
    lateinit var photoImage5: ImageView
    lateinit var addIcon5: ImageView
    lateinit var closeIcon5: ImageView
    lateinit var photoImage6: ImageView
    lateinit var addIcon6: ImageView
    lateinit var closeIcon6: ImageView
    var photoSlots = ArrayList<PhotoSlot>()


    class PhotoSlot {
        var photoImage: ImageView? = null
        var addIcon: ImageView? = null
        var closeIcon: ImageView? = null
        var selected: Boolean = false
    }


    var hasChanged: Boolean = false
    var dialog: Dialog? = null
    var titleBarHelper: Uploader? = null
    lateinit var processResultUtil: ProcessResultUtil

    var isRemotePath: Boolean = true


    override fun canSwipeBack(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return LayoutRes.activity_my_info_edit
    }

    override fun usesNestedLayout(): Boolean {
        return true
    }

    override fun createTitleView(): TitleView {
        return MyInfoEditPageTitleView(this as Context)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        val titleView = titleView
        if (titleView != null) {
            val view = titleView.getView()
            if (view != null) {
                val view1 = view.findViewById<ImageView>(IdRes.my_info_edit_title_view_preview_button)
                if (view1 != null)
                    view1.setOnClickListener(HomeClickListener())
            }
        }
    }

    override fun initNestedContent() {
        super.initNestedContent()
        val view = findCachedViewById(IdRes.my_info_edit_activity_recyclerView) as RecyclerView
        val linearLayoutManager = GridLayoutManager(this, 2)
        linearLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                val myInfoEditItemInfo = listData[i]
                val mType = myInfoEditItemInfo.getMType()
                return if ((mType == 1 || mType == 2 || mType == 3) || ((mType != 4 && mType != 5) && (mType == 6 || mType == 7))) 2 else 1
            }
        }
        view.setLayoutManager(linearLayoutManager as RecyclerView.LayoutManager)
        this.adapter = MyInfoEditAdapter(this as CommonBaseActivity, object : MyInfoEditAdapter.OnItemActionListener {
            override fun onHalfWidthItemClick(myInfoEditItemInfo: MyInfoEditItemInfo, i: Int) {
                when (myInfoEditItemInfo.getMId()) {
                    5 -> {
                        var height = 0
                        val heightValue = editBean?.getHeight()
                        if (heightValue != null) {
                            height = heightValue
                        }
                        val h = if (height < 90) 160 else height
                        val dialog = SettingHeightDialog()
                        val args = Bundle().apply {
                            putInt("max_height", 220)
                            putInt("cur_height", h)
                            putInt("min_height", 90)
                        }
                        dialog.arguments = args
                        dialog.show(supportFragmentManager, "height")
                        dialog.inputListener = object : SettingHeightDialog.HeightInputListener {
                            override fun onTextEntered(str: String) {
                                if (myInfoEditItemInfo.getMContent() == null) {
                                    myInfoEditItemInfo.setMContent(ArrayList())
                                }
                                myInfoEditItemInfo.getMContent()?.clear()
                                myInfoEditItemInfo.getMContent()?.add(EditItemInfo("", str))
                                editBean?.setHeight(str.toIntOrNull())
                                sendSetAuthInfo(this@MyInfoEditActivity, 4, str)
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    7 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.getList() ?: return
                        val languages = optionsList.getLanguages() ?: return
                        val items = Array(languages.size) { languages[it].getName() ?: "" }
                        val language = editBean?.getLanguage()
                        val checkedSize = if (language != null && language.isNotEmpty()) editBean?.getLanguage()?.size ?: 0 else 0
                        val checkedNames = Array(checkedSize) { editBean?.getLanguage()?.get(it)?.getName() ?: "" }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_language)
                        val dialog = MultiCheckDialog.newInstance(false, title, items, checkedNames, 5)
                        dialog.show(supportFragmentManager, "languages")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                if (editBean?.getLanguage() == null) {
                                    editBean?.setLanguage(ArrayList())
                                }
                                editBean?.getLanguage()?.clear()
                                var selectedLanguageIds = ""
                                for (index in selectedIndices) {
                                    val selectedLanguage = editBean?.getList()?.getLanguages()?.get(index)
                                    if (selectedLanguage != null) {
                                        editBean?.getLanguage()?.add(selectedLanguage)
                                        selectedLanguageIds = StringBuilder().append(selectedLanguageIds)
                                            .append(selectedLanguage.getId()).append(",").toString()
                                    }
                                }
                                myInfoEditItemInfo.setMContent(editBean?.getLanguage())
                                sendSetAuthInfo(this@MyInfoEditActivity, 6, selectedLanguageIds)
                            }

                            override fun onDismiss(dialog: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    8 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.getList() ?: return
                        val sexways = optionsList.getSexways() ?: return
                        val items = Array(sexways.size) { sexways[it].getName() ?: "" }
                        val checkedNames = Array(if (editBean?.getSex_way() == null) 0 else 1) {
                            editBean?.getSex_way()?.getName() ?: ""
                        }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_sex_way)
                        val dialog = MultiCheckDialog.newInstance(true, title, items, checkedNames, 0)
                        dialog.show(supportFragmentManager, "sexWays")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                val selectedWay = editBean?.getList()?.getSexways()?.get(selectedIndices[0])
                                if (editBean?.getSex_way()?.getId() != selectedWay?.getId()) {
                                    editBean?.setSex_way(selectedWay)
                                    if (myInfoEditItemInfo.getMContent() == null) {
                                        myInfoEditItemInfo.setMContent(ArrayList())
                                    }
                                    myInfoEditItemInfo.getMContent()?.clear()
                                    selectedWay?.let {
                                        myInfoEditItemInfo.getMContent()?.add(it)
                                        sendSetAuthInfo(this@MyInfoEditActivity, 7, it.getId())
                                    }
                                }
                            }

                            override fun onDismiss(dialog: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    9 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.getList() ?: return
                        val smokings = optionsList.getSmokings() ?: return
                        val items = Array(smokings.size) { smokings[it].getName() ?: "" }
                        val checkedNames = Array(if (editBean?.getSmoking_situation() == null) 0 else 1) {
                            editBean?.getSmoking_situation()?.getName() ?: ""
                        }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_smoking)
                        val dialog = MultiCheckDialog.newInstance(true, title, items, checkedNames, 0)
                        dialog.show(supportFragmentManager, "smoking")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                val selectedSmoking = editBean?.getList()?.getSmokings()?.get(selectedIndices[0])
                                if (editBean?.getSmoking_situation()?.getId() != selectedSmoking?.getId()) {
                                    editBean?.setSmoking_situation(selectedSmoking)
                                    if (myInfoEditItemInfo.getMContent() == null) {
                                        myInfoEditItemInfo.setMContent(ArrayList())
                                    }
                                    myInfoEditItemInfo.getMContent()?.clear()
                                    selectedSmoking?.let {
                                        myInfoEditItemInfo.getMContent()?.add(it)
                                        sendSetAuthInfo(this@MyInfoEditActivity, 8, it.getId())
                                    }
                                }
                            }

                            override fun onDismiss(dialog: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    10 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.getList() ?: return
                        val drinkings = optionsList.getDrinkings() ?: return
                        val items = Array(drinkings.size) { drinkings[it].getName() ?: "" }
                        val checkedNames = Array(if (editBean?.getDrinking_situation() == null) 0 else 1) {
                            editBean?.getDrinking_situation()?.getName() ?: ""
                        }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_drinking)
                        val dialog = MultiCheckDialog.newInstance(true, title, items, checkedNames, 0)
                        dialog.show(supportFragmentManager, "drinking")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                val selectedDrinking = editBean?.getList()?.getDrinkings()?.get(selectedIndices[0])
                                if (editBean?.getDrinking_situation()?.getId() != selectedDrinking?.getId()) {
                                    editBean?.setDrinking_situation(selectedDrinking)
                                    if (myInfoEditItemInfo.getMContent() == null) {
                                        myInfoEditItemInfo.setMContent(ArrayList())
                                    }
                                    myInfoEditItemInfo.getMContent()?.clear()
                                    selectedDrinking?.let {
                                        myInfoEditItemInfo.getMContent()?.add(it)
                                        sendSetAuthInfo(this@MyInfoEditActivity, 9, it.getId())
                                    }
                                }
                            }

                            override fun onDismiss(dialog: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    11 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.getList() ?: return
                        val occupations = optionsList.getOccupations() ?: return
                        val items = Array(occupations.size) { occupations[it].getName() ?: "" }
                        val checkedNames = Array(if (editBean?.getOccupation() == null) 0 else 1) {
                            editBean?.getOccupation()?.getName() ?: ""
                        }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_occupation)
                        val dialog = MultiCheckDialog.newInstance(true, title, items, checkedNames, 0)
                        dialog.show(supportFragmentManager, "occupations")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                val selectedOccupation = editBean?.getList()?.getOccupations()?.get(selectedIndices[0])
                                if (editBean?.getOccupation()?.getId() != selectedOccupation?.getId()) {
                                    editBean?.setOccupation(selectedOccupation)
                                    if (myInfoEditItemInfo.getMContent() == null) {
                                        myInfoEditItemInfo.setMContent(ArrayList())
                                    }
                                    myInfoEditItemInfo.getMContent()?.clear()
                                    selectedOccupation?.let {
                                        myInfoEditItemInfo.getMContent()?.add(it)
                                        sendSetAuthInfo(this@MyInfoEditActivity, 10, it.getId())
                                    }
                                }
                            }

                            override fun onDismiss(dialog: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    12 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.getList() ?: return
                        val educations = optionsList.getEducations() ?: return
                        val items = Array(educations.size) { educations[it].getName() ?: "" }
                        val checkedNames = Array(if (editBean?.getEducation() == null) 0 else 1) {
                            editBean?.getEducation()?.getName() ?: ""
                        }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_education)
                        val dialog = MultiCheckDialog.newInstance(true, title, items, checkedNames, 0)
                        dialog.show(supportFragmentManager, "educations")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                val selectedEducation = editBean?.getList()?.getEducations()?.get(selectedIndices[0])
                                if (editBean?.getEducation()?.getId() != selectedEducation?.getId()) {
                                    editBean?.setEducation(selectedEducation)
                                    if (myInfoEditItemInfo.getMContent() == null) {
                                        myInfoEditItemInfo.setMContent(ArrayList())
                                    }
                                    myInfoEditItemInfo.getMContent()?.clear()
                                    selectedEducation?.let {
                                        myInfoEditItemInfo.getMContent()?.add(it)
                                        sendSetAuthInfo(this@MyInfoEditActivity, 11, it.getId())
                                    }
                                }
                            }

                            override fun onDismiss(dialog: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    13 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.getList() ?: return
                        val religions = optionsList.getReligions() ?: return
                        val items = Array(religions.size) { religions[it].getName() ?: "" }
                        val checkedNames = Array(if (editBean?.getReligion() == null) 0 else 1) {
                            editBean?.getReligion()?.getName() ?: ""
                        }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_religion)
                        val dialog = MultiCheckDialog.newInstance(true, title, items, checkedNames, 0)
                        dialog.show(supportFragmentManager, "religions")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                val selectedReligion = editBean?.getList()?.getReligions()?.get(selectedIndices[0])
                                if (editBean?.getReligion()?.getId() != selectedReligion?.getId()) {
                                    editBean?.setReligion(selectedReligion)
                                    if (myInfoEditItemInfo.getMContent() == null) {
                                        myInfoEditItemInfo.setMContent(ArrayList())
                                    }
                                    myInfoEditItemInfo.getMContent()?.clear()
                                    selectedReligion?.let {
                                        myInfoEditItemInfo.getMContent()?.add(it)
                                        sendSetAuthInfo(this@MyInfoEditActivity, 12, it.getId())
                                    }
                                }
                            }

                            override fun onDismiss(dialog: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    14 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.getList() ?: return
                        val marriages = optionsList.getMarriages() ?: return
                        val items = Array(marriages.size) { marriages[it].getName() ?: "" }
                        val checkedNames = Array(if (editBean?.getMarriage_situation() == null) 0 else 1) {
                            editBean?.getMarriage_situation()?.getName() ?: ""
                        }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_marry_state)
                        val dialog = MultiCheckDialog.newInstance(true, title, items, checkedNames, 0)
                        dialog.show(supportFragmentManager, "marriages")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                val selectedMarriage = editBean?.getList()?.getMarriages()?.get(selectedIndices[0])
                                if (editBean?.getMarriage_situation()?.getId() != selectedMarriage?.getId()) {
                                    editBean?.setMarriage_situation(selectedMarriage)
                                    if (myInfoEditItemInfo.getMContent() == null) {
                                        myInfoEditItemInfo.setMContent(ArrayList())
                                    }
                                    myInfoEditItemInfo.getMContent()?.clear()
                                    selectedMarriage?.let {
                                        myInfoEditItemInfo.getMContent()?.add(it)
                                        sendSetAuthInfo(this@MyInfoEditActivity, 13, it.getId())
                                    }
                                }
                            }

                            override fun onDismiss(dialog: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                }
            }

            override fun onWholeWidthItemClick(myInfoEditItemInfo: MyInfoEditItemInfo, i: Int) {
                when (myInfoEditItemInfo.getMId()) {
                    2 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.getList() ?: return
                        val relationships = optionsList.getRelationships() ?: return
                        val items = Array(relationships.size) { relationships[it].getName() ?: "" }
                        val checkedNames = Array(if (editBean?.getRelationship_kind() == null) 0 else 1) {
                            editBean?.getRelationship_kind()?.getName() ?: ""
                        }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_relationship)
                        val dialog = MultiCheckDialog.newInstance(true, title, items, checkedNames, 0)
                        dialog.show(supportFragmentManager, "relationships")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                val selectedRelationship = editBean?.getList()?.getRelationships()?.get(selectedIndices[0])
                                if (editBean?.getRelationship_kind()?.getId() != selectedRelationship?.getId()) {
                                    editBean?.setRelationship_kind(selectedRelationship)
                                    if (myInfoEditItemInfo.getMContent() == null) {
                                        myInfoEditItemInfo.setMContent(ArrayList())
                                    }
                                    myInfoEditItemInfo.getMContent()?.clear()
                                    selectedRelationship?.let {
                                        myInfoEditItemInfo.getMContent()?.add(it)
                                        sendSetAuthInfo(this@MyInfoEditActivity, 1, it.getId())
                                    }
                                }
                            }

                            override fun onDismiss(dialog: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    3 -> {
                        val activity = this@MyInfoEditActivity
                        if (AppRouter.hasPermission(
                                activity.mContext,
                                "android.permission.READ_EXTERNAL_STORAGE"
                            ) && AppRouter.hasPermission(
                                activity.mContext,
                                "android.permission.WRITE_EXTERNAL_STORAGE"
                            ) && AppRouter.hasPermission(
                                activity.mContext,
                                "android.permission.RECORD_AUDIO"
                            )
                        ) {
                            activity.showVoiceDialog(myInfoEditItemInfo, i)
                            return
                        }
                        activity.processResultUtil.requestPermissions(
                            arrayOf(
                                "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.RECORD_AUDIO"
                            ),
                            PermissionResultCallback(activity, myInfoEditItemInfo, i)
                        )
                    }
                    4 -> {
                        val content: String? = editBean?.getIntr()
                        val aboutMeDialog = EditAboutMeDialog()
                        val bundle = Bundle()
                        bundle.putString("currentContent", content)
                        aboutMeDialog.setArguments(bundle)
                        aboutMeDialog.show(supportFragmentManager, "aboutMe")
                        aboutMeDialog.listener = object : ContentInputListener {
                            override fun onContentInput(content: String) {
                                if (myInfoEditItemInfo.getMContent() == null) {
                                    myInfoEditItemInfo.setMContent(ArrayList())
                                }
                                myInfoEditItemInfo.getMContent()?.clear()
                                myInfoEditItemInfo.getMContent()?.add(EditItemInfo("", content))
                                editBean?.setIntr(content)
                                sendSetAuthInfo(this@MyInfoEditActivity, 3, content)
                            }

                            override fun onDismiss(dialogInterface: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    15 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.getList() ?: return
                        val characters = optionsList.getCharacters() ?: return
                        val items = Array(characters.size) { characters[it].getName() ?: "" }
                        val character = editBean?.getCharacter()
                        val checkedSize = if (character != null && character.isNotEmpty()) editBean?.getCharacter()?.size ?: 0 else 0
                        val checkedNames = Array(checkedSize) { editBean?.getCharacter()?.get(it)?.getName() ?: "" }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_my_special)
                        val dialog = MultiCheckDialog.newInstance(false, title, items, checkedNames, 5)
                        dialog.show(supportFragmentManager, "characters")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                if (editBean?.getCharacter() == null) {
                                    editBean?.setCharacter(ArrayList())
                                }
                                editBean?.getCharacter()?.clear()
                                var selectedCharacterIds = ""
                                for (index in selectedIndices) {
                                    val selectedCharacter = editBean?.getList()?.getCharacters()?.get(index)
                                    if (selectedCharacter != null) {
                                        editBean?.getCharacter()?.add(selectedCharacter)
                                        selectedCharacterIds = StringBuilder().append(selectedCharacterIds)
                                            .append(selectedCharacter.getId()).append(",").toString()
                                    }
                                }
                                myInfoEditItemInfo.setMContent(editBean?.getCharacter())
                                sendSetAuthInfo(this@MyInfoEditActivity, 14, selectedCharacterIds)
                            }

                            override fun onDismiss(dialog: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    16 -> {
                        if (editBean?.getSex() == 1) {
                            val bean = editBean ?: return
                            val optionsList = bean.getList() ?: return
                            val malehobbys = optionsList.getMalehobbys() ?: return
                            val items = Array(malehobbys.size) { malehobbys[it].getName() ?: "" }
                            val hobby = editBean?.getHobby()
                            val checkedSize = if (hobby != null && hobby.isNotEmpty()) editBean?.getHobby()?.size ?: 0 else 0
                            val checkedNames = Array(checkedSize) { editBean?.getHobby()?.get(it)?.getName() ?: "" }
                            val title = WordUtil.getString(StringRes.my_info_edit_item_title_my_interest)
                            val dialog = MultiCheckDialog.newInstance(false, title, items, checkedNames, 5)
                            dialog.show(supportFragmentManager, "maleHobby")
                            dialog.listener = object : OptionSelectListener {
                                override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                    if (editBean?.getHobby() == null) {
                                        editBean?.setHobby(ArrayList())
                                    }
                                    editBean?.getHobby()?.clear()
                                    var selectedIds = ""
                                    for (index in selectedIndices) {
                                        val selectedHobby = editBean?.getList()?.getMalehobbys()?.get(index)
                                        if (selectedHobby != null) {
                                            editBean?.getHobby()?.add(selectedHobby)
                                            selectedIds = StringBuilder().append(selectedIds)
                                                .append(selectedHobby.getId()).append(",").toString()
                                        }
                                    }
                                    myInfoEditItemInfo.setMContent(editBean?.getHobby())
                                    sendSetAuthInfo(this@MyInfoEditActivity, 15, selectedIds)
                                }

                                override fun onDismiss(dialog: DialogInterface) {
                                    resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                                }
                            }
                        } else if (editBean?.getSex() == 2) {
                            val bean = editBean ?: return
                            val optionsList = bean.getList() ?: return
                            val femalehobbys = optionsList.getFemalehobbys() ?: return
                            val items = Array(femalehobbys.size) { femalehobbys[it].getName() ?: "" }
                            val hobby = editBean?.getHobby()
                            val checkedSize = if (hobby != null && hobby.isNotEmpty()) editBean?.getHobby()?.size ?: 0 else 0
                            val checkedNames = Array(checkedSize) { editBean?.getHobby()?.get(it)?.getName() ?: "" }
                            val title = WordUtil.getString(StringRes.my_info_edit_item_title_my_interest)
                            val dialog = MultiCheckDialog.newInstance(false, title, items, checkedNames, 5)
                            dialog.show(supportFragmentManager, "femaleHobby")
                            dialog.listener = object : OptionSelectListener {
                                override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                    if (editBean?.getHobby() == null) {
                                        editBean?.setHobby(ArrayList())
                                    }
                                    editBean?.getHobby()?.clear()
                                    var selectedIds = ""
                                    for (index in selectedIndices) {
                                        val selectedHobby = editBean?.getList()?.getFemalehobbys()?.get(index)
                                        if (selectedHobby != null) {
                                            editBean?.getHobby()?.add(selectedHobby)
                                            selectedIds = StringBuilder().append(selectedIds)
                                                .append(selectedHobby.getId()).append(",").toString()
                                        }
                                    }
                                    myInfoEditItemInfo.setMContent(editBean?.getHobby())
                                    sendSetAuthInfo(this@MyInfoEditActivity, 15, selectedIds)
                                }

                                override fun onDismiss(dialog: DialogInterface) {
                                    resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                                }
                            }
                        }
                    }
                    17 -> {
                        val socialType = editBean?.getSocial_info()?.getSocial_type()
                        val socialAccount =
                            if (socialType != null && socialType == 1) editBean?.getSocial_info()?.getSocial_account() else null
                        val whatsappurl = editBean?.getSocial_info()?.getWhatsappurl()

                        val dialog = AccountDialog()
                        val args = Bundle().apply {
                            putString("user_account", socialAccount)
                            putString("user_url", whatsappurl)
                        }
                        dialog.arguments = args
                        dialog.show(supportFragmentManager, "socialAccount")
                        dialog.listener = object : AccountDialog.AccountInputListener {
                            override fun onAccountInput(content: String) {
                                if (myInfoEditItemInfo.getMContent() == null) {
                                    myInfoEditItemInfo.setMContent(ArrayList())
                                }
                                myInfoEditItemInfo.getMContent()?.clear()
                                myInfoEditItemInfo.getMContent()?.add(EditItemInfo("", content))
                                editBean?.getSocial_info()?.setSocial_type(1)
                                editBean?.getSocial_info()?.setSocial_account(content)
                                sendSetAuthInfo(this@MyInfoEditActivity, 16, ErrorMessages.concat(content, "&1"))
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    6 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.getList() ?: return
                        val bodytypes = optionsList.getBodytypes() ?: return
                        val items = Array(bodytypes.size) { bodytypes[it].getName() ?: "" }
                        val checkedNames = Array(if (editBean?.getBody_type() == null) 0 else 1) {
                            editBean?.getBody_type()?.getName() ?: ""
                        }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_shape)
                        val dialog = MultiCheckDialog.newInstance(true, title, items, checkedNames, 0)
                        dialog.show(supportFragmentManager, "bodyType")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                val selectedBodyType = editBean?.getList()?.getBodytypes()?.get(selectedIndices[0])
                                if (editBean?.getBody_type()?.getId() != selectedBodyType?.getId()) {
                                    editBean?.setBody_type(selectedBodyType)
                                    if (myInfoEditItemInfo.getMContent() == null) {
                                        myInfoEditItemInfo.setMContent(ArrayList())
                                    }
                                    myInfoEditItemInfo.getMContent()?.clear()
                                    selectedBodyType?.let {
                                        myInfoEditItemInfo.getMContent()?.add(it)
                                        sendSetAuthInfo(this@MyInfoEditActivity, 5, it.getId())
                                    }
                                }
                            }

                            override fun onDismiss(dialog: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                }
            }

            override fun onUnexpandableItemClick(myInfoEditItemInfo: MyInfoEditItemInfo, i: Int) {
                val mId = myInfoEditItemInfo.getMId()
                if (mId == 1) {
                    val editInfoIntent = Intent(this@MyInfoEditActivity, PersonalInformationActivity::class.java)
                    startActivity(editInfoIntent)
                } else if (mId == 18) {
                    val authId = myInfoEditItemInfo.getMContent()?.get(0)?.getId()
                    if (authId != "0" && authId != "2") {
                        return
                    }
                    startActivity(Intent(this@MyInfoEditActivity, AIBeforeActivity::class.java))
                } else if (mId == 19) {
                    val authId = myInfoEditItemInfo.getMContent()?.get(0)?.getId()
                    if (authId != "2" && authId != "3") {
                        return
                    }
                    val context: Context = this@MyInfoEditActivity
                    val loginIntent = Intent(context, LoginWithPhoneActivity::class.java)
                    loginIntent.putExtra("isVideo", 1)
                    context.startActivity(loginIntent)
                }
            }


        })
        view.setAdapter(adapter as RecyclerView.Adapter<*>)

        photoImage1 = adapter.photoView.findViewById(IdRes.my_info_edit_photo_item_image_1)
        addIcon1 = adapter.photoView.findViewById(IdRes.my_info_edit_photo_item_add_icon_1)
        editIcon1 = adapter.photoView.findViewById(IdRes.my_info_edit_photo_item_edit_icon_1)
        photoImage2 = adapter.photoView.findViewById(IdRes.my_info_edit_photo_item_image_2)
        addIcon2 = adapter.photoView.findViewById(IdRes.my_info_edit_photo_item_add_icon_2)
        closeIcon2 = adapter.photoView.findViewById(IdRes.my_info_edit_photo_item_close_icon_2)
        photoImage3 = adapter.photoView.findViewById(IdRes.my_info_edit_photo_item_image_3)
        addIcon3 = adapter.photoView.findViewById(IdRes.my_info_edit_photo_item_add_icon_3)
        closeIcon3 = adapter.photoView.findViewById(IdRes.my_info_edit_photo_item_close_icon_3)
        photoImage4 = adapter.photoView.findViewById(IdRes.my_info_edit_photo_item_image_4)
        addIcon4 = adapter.photoView.findViewById(IdRes.my_info_edit_photo_item_add_icon_4)
        closeIcon4 = adapter.photoView.findViewById(IdRes.my_info_edit_photo_item_close_icon_4)
        photoImage5 = adapter.photoView.findViewById(IdRes.my_info_edit_photo_item_image_5)
        addIcon5 = adapter.photoView.findViewById(IdRes.my_info_edit_photo_item_add_icon_5)
        closeIcon5 = adapter.photoView.findViewById(IdRes.my_info_edit_photo_item_close_icon_5)
        photoImage6 = adapter.photoView.findViewById(IdRes.my_info_edit_photo_item_image_6)
        addIcon6 = adapter.photoView.findViewById(IdRes.my_info_edit_photo_item_add_icon_6)
        closeIcon6 = adapter.photoView.findViewById(IdRes.my_info_edit_photo_item_close_icon_6)


        addIcon1.setOnClickListener(
            MyInfoEditClickListener(this@MyInfoEditActivity)
        )
        editIcon1.setOnClickListener(
            MyInfoEditEnableListener(this@MyInfoEditActivity)
        )

        // slots for the second to sixth photo
        for (i2 in 0..4) {
            photoSlots.add(PhotoSlot())
        }
        photoSlots[0].photoImage = photoImage2
        photoSlots[0].addIcon = addIcon2
        photoSlots[0].closeIcon = closeIcon2
        photoSlots[1].photoImage = photoImage3
        photoSlots[1].addIcon = addIcon3
        photoSlots[1].closeIcon = closeIcon3
        photoSlots[2].photoImage = photoImage4
        photoSlots[2].addIcon = addIcon4
        photoSlots[2].closeIcon = closeIcon4
        photoSlots[3].photoImage = photoImage5
        photoSlots[3].addIcon = addIcon5
        photoSlots[3].closeIcon = closeIcon5
        photoSlots[4].photoImage = photoImage6
        photoSlots[4].addIcon = addIcon6
        photoSlots[4].closeIcon = closeIcon6
        var index = 0
        for (slot in photoSlots) {
            val slotAddIcon = slot.addIcon
            if (slotAddIcon != null) {
                slotAddIcon.setOnClickListener(MyInfoEditDisableListener(this))
            }
            val slotCloseIcon = slot.closeIcon
            if (slotCloseIcon != null) {
                slotCloseIcon.setOnClickListener(WallPhotoDeleteClickListener(this, index))
            }
            index = index + 1
        }
    }


    fun requestSetAuthInfo(
        type: Int,
        value: String?,
        onSuccess: Function0<Unit>?,
        onError: Function0<Unit>?
    ) {
        val callback = object : HttpCallback() {
            override fun onSuccess(code: Int, msg: String, info: Array<String>?) {
                val fnInvoke: Function0<Unit>?
                if (code == 0 && info != null && info.size > 0) {
                    val string = JSON.parseObject(info[0]).getString("speed")
                    if (!TextUtils.isEmpty(string)) {
                        val title = titleView
                        if (title != null) {
                            val textView = title.getProgressTextView()
                            textView?.setText("$string%")
                        }
                    }
                    fnInvoke = onSuccess ?: return
                } else {
                    fnInvoke = onError ?: return
                }
                fnInvoke.invoke()
            }

            override fun onError(s: String?) {
                super.onError(s)
                val fnInvoke = onError
                fnInvoke?.invoke()
            }
        }
        val request = HttpClient.getInstance()
            .get("User.SetAuthInfo", "setAUuhInfo")
            .params("uid", CommonAppConfig.getInstance().getUid())
            .params("token", CommonAppConfig.getInstance().getToken())
            .params("type", type)
            .params("value", value)
        request.execute(callback)
    }


    fun showVoiceDialog(myInfoEditItemInfo: MyInfoEditItemInfo, i: Int) {
        val voicePath = editBean?.getVoice_introduction()
        val voiceLength = editBean?.getVoice_length() ?: 0
        val remotePath = isRemotePath
        val dialog = VoiceRecordDialog()
        val args = Bundle().apply {
            putString("currentVoicePath", voicePath)
            putInt("currentVoiceLength", voiceLength)
            putBoolean("isRemotePath", remotePath)
        }
        dialog.arguments = args
        dialog.listener = VoiceRecordCallback(this, myInfoEditItemInfo, i)
        dialog.show(supportFragmentManager, "MyInfoEditVoiceShowV2DialogFragment")
    }


    override fun isFullScreenPhoto(): Boolean {
        return true
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }

    override fun main() {
        super<CommonBaseActivity>.main()

        EventHub.getDefault().register(this)
        processResultUtil = ProcessResultUtil(this@MyInfoEditActivity)

        voicePlayer = AvatarPicker(this)
        voicePlayer!!.callback = AvatarUploadCallback(this)
        val progress = intent.getIntExtra("myInfoCompletionProgress", -1)
        if (progress != -1) {
            titleView?.getProgressTextView()?.setText("$progress%")
        } else {
            titleView?.getProgressTextView()?.setText(getString(StringRes.my_info_edit_title_default))
        }
        val http = MyInfoEditCallback2(this)

        HttpClient.getInstance().get("User.GetUserEditBase", "getUserEditBase")
            .params("uid", CommonAppConfig.getInstance().getUid())
            .params("token", CommonAppConfig.getInstance().getToken())
            .execute(http)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBaseInfoChangeEvent(eventOnBase: OnBaseInfoChangeEvent) {
        if (!isFinishing) {
            editBean?.setUser_nickname(CommonAppConfig.getInstance().getUserBean().getUserNiceName())
            editBean?.setBirthday(CommonAppConfig.getInstance().getUserBean().getBirthday())
            editBean?.setCountry_info(CommonAppConfig.getInstance().getUserBean().getCountryInfo())

            val age = CommonAppConfig.getAge(editBean?.getBirthday())
            if (age != 0) {
                listData[0].setMTitle("${editBean?.getUser_nickname()},  $age")
            } else {
                listData[0].setMTitle(editBean?.getUser_nickname())
            }

            listData[0].getMContent()?.get(0)?.setName("${WordUtil.getString(if (editBean?.getSex() == 1) StringRes.sex_male else StringRes.sex_female)},  ${editBean?.getCountry_info()?.getCountry_name()}")
            if (editBean?.getSex() == 2) {
                adapter.notifyItemChanged(1)
            } else {
                adapter.notifyItemChanged(0)
            }
        }
    }

    override fun onDestroy() {
        EventHub.getDefault().unregister(this)
        super.onDestroy()
        if (dialog != null) {
            dialog!!.dismiss()
        }
        dialog = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditPhotoEvent(event: EditPhotoEvent) {
        if (!isFinishing()) {
            val mEditBean = editBean
            if (mEditBean != null) {
                mEditBean.set_photo_auth(event.getIs_photo_auth())
            }
            val list = listData
            val myInfoEditItemInfo: MyInfoEditItemInfo = list.get(17)
            val editItemInfo = myInfoEditItemInfo.getMContent()?.get(0)
            if (editItemInfo != null) {
                editItemInfo.setId(event.getIs_photo_auth().toString())
            }
            val list2 = listData
            val myInfoEditItemInfo2: MyInfoEditItemInfo = list2.get(17)
            val editItemInfo2 = myInfoEditItemInfo2.getMContent()?.get(0)
            if (editItemInfo2 != null) {
                var title: Int
                val isPhotoAuth = event.getIs_photo_auth() as Int
                title = if (isPhotoAuth == 0) StringRes.my_info_edit_un_authentication_tips else if (isPhotoAuth == 1) StringRes.my_info_edit_authentication_success_tips else if (isPhotoAuth == 2) StringRes.my_info_edit_authentication_fail_tips else StringRes.my_info_edit_un_authentication_tips
                editItemInfo2.setName(WordUtil.getString(title))
            }
            adapter.notifyItemChanged(16)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditVideoEvent(event: EditVideoEvent) {
        if (!isFinishing()) {
            val mEditBean = editBean
            if (mEditBean != null) {
                mEditBean.set_video_auth(event.getIs_video_auth())
            }
            val list = listData
            val myInfoEditItemInfo: MyInfoEditItemInfo = list.get(18)
            val editItemInfo = myInfoEditItemInfo.getMContent()?.get(0)
            if (editItemInfo != null) {
                editItemInfo.setId(event.getIs_video_auth().toString())
            }
            val list2 = listData
            val myInfoEditItemInfo2: MyInfoEditItemInfo = list2.get(18)
            val editItemInfo2 = myInfoEditItemInfo2.getMContent()?.get(0)
            if (editItemInfo2 != null) {
                var title: Int
                val isVideoAuth = event.getIs_video_auth()
                title =
                    if (isVideoAuth == 0) StringRes.my_info_edit_verify_in_pending_tips else if (isVideoAuth == 1) StringRes.my_info_edit_verify_success_tips else if (isVideoAuth == 2) StringRes.my_info_edit_verify_fail_tips else StringRes.my_info_edit_un_verify_tips
                editItemInfo2.setName(WordUtil.getString(title))
            }
            adapter.notifyItemChanged(17)
        }
    }

}
