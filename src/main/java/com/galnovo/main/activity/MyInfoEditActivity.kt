/*
 * Runs the profile editing screen: a two-column grid of editable rows plus a block of six photo
 * positions. Tapping a row opens a picker, text, height, account or voice dialog. Each confirmed
 * choice updates the in-memory MyInfoEditBean, rewrites that row's content list and sends one
 * field to User.SetAuthInfo, picked by a numeric type code. main() registers for EventBus, builds
 * the permission and picker helpers and requests the editable profile from User.GetUserEditBase.
 * editBean and listData are shared by every handler, and listData must be assigned before the grid
 * lays out or an event arrives. Base-info, photo and video events patch fixed rows of listData and
 * redraw them, and onDestroy unregisters and dismisses the held dialog.
 */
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
import org.greenrobot.eventbus.EventBus
import listener.ContentInputListener
import listener.OptionSelectListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permission.ProcessResultUtil
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import text.ErrorMessages
import widget.TitleView
import upload.Uploader
import app.AppRouter
import app.AvatarPicker
import app.WordUtil
import java.util.ArrayList

class MyInfoEditActivity : CommonBaseActivity() {
    companion object {

        const val REQUEST_CODE_STORAGE = 0

        /**
         * Shows a string-array dialog with two entries, camera and album, in that order. The pick
         * is handled by a MyInfoEditItemClickListener built from the same activity and the
         * isAvatar flag passed in unchanged.
         */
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

        /**
         * Clears the row's expanded flag and redraws only the given position. position must be the
         * adapter index of this same item. Otherwise a different row is redrawn and the changed
         * one keeps its old look until it is next bound.
         */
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
            // Builds and sends the request through the instance method. The type codes used in
            // this file are: 1 relationship, 3 about-me text, 4 height, 5 body type, 6 languages,
            // 7 sex_way, 8 smoking, 9 drinking, 10 occupation, 11 education, 12 religion, 13
            // marriage, 14 characters, 15 hobbies and 16 social account.
            activity.requestSetAuthInfo(type, value, null, null)
        }

    }

    /**
     * Assigned in initNestedContent. resetItemExpanded and the three event handlers call it
     * directly, so they must not run before that method has run, or the lateinit access throws.
     */
    lateinit var adapter: MyInfoEditAdapter
    /**
     * Profile model that every dialog reads its current value from and writes the confirmed value
     * back to. While it is null, the picker rows return at their first guard without a dialog. The
     * height, about-me, account and voice rows still open with empty or default values.
     */
    var editBean: MyInfoEditBean? = null
    /**
     * Rows shown by the grid. getSpanSize indexes it by adapter position, and the event handlers
     * read indices 0, 17 and 18, so it needs at least 19 rows before events arrive. Reading it
     * before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var listData: ArrayList<MyInfoEditItemInfo>
    /**
     * Created in main() and given an AvatarUploadCallback there. It is null only before main()
     * runs.
     */
    var voicePlayer: AvatarPicker? = null

    /**
     * Views of the six photo positions, looked up from adapter.photoView in initNestedContent. The
     * first position has an edit icon where positions two to six have a close icon.
     */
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
    /**
     * Holds photo positions two to six at list indices 0 to 4, so index equals photo number minus
     * 2. For example, photo 4 is photoSlots[2]. It is filled by appending in initNestedContent.
     */
    var photoSlots = ArrayList<PhotoSlot>()


    /**
     * Groups one photo position's image, add icon and close icon. The views are nullable because a
     * slot is created empty and its views are set afterwards. selected starts false.
     */
    class PhotoSlot {
        var photoImage: ImageView? = null
        var addIcon: ImageView? = null
        var closeIcon: ImageView? = null
        var selected: Boolean = false
    }


    var pickingCover: Boolean = false
    /**
     * Dismissed and cleared in onDestroy if it is set when the activity is destroyed.
     */
    var dialog: Dialog? = null
    var titleBarHelper: Uploader? = null
    /**
     * Created in main(). The voice row uses it to ask for permissions, so that row must not be
     * clicked before main() has run.
     */
    lateinit var processResultUtil: ProcessResultUtil

    /**
     * Passed unchanged to the voice dialog under the "isRemotePath" key. It starts true.
     */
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

    /**
     * Supplies the page-specific title view. initTitleBar wires its preview button, and main() and
     * requestSetAuthInfo write the completion text into its progress view.
     */
    override fun createTitleView(): TitleView {
        return MyInfoEditPageTitleView(this as Context)
    }

    /**
     * Runs the base setup first so titleView exists, then wires the preview button to
     * HomeClickListener. Each lookup is null-checked, so a missing title view or button leaves the
     * button without a listener instead of crashing.
     */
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

    /**
     * Builds the grid, then the adapter with its click callbacks, then binds the photo views. This
     * order matters: the photo lookups read adapter.photoView, so the adapter must be assigned
     * first.
     */
    override fun initNestedContent() {
        super.initNestedContent()
        val view = findCachedViewById(IdRes.my_info_edit_activity_recyclerView) as RecyclerView
        // Two columns. A row with span 2 fills the width, and two rows with span 1 share it.
        val linearLayoutManager = GridLayoutManager(this, 2)
        linearLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Returns 2 for mType 1, 2, 3, 6 or 7 and 1 for every other type. The mType 4/5 test
            // never changes the result, because 6 and 7 already exclude them. Example: two
            // consecutive mType 4 rows sit side by side, while an mType 6 row takes the whole
            // width.
            override fun getSpanSize(i: Int): Int {
                val myInfoEditItemInfo = listData[i]
                val mType = myInfoEditItemInfo.getMType()
                return if ((mType == 1 || mType == 2 || mType == 3) || ((mType != 4 && mType != 5) && (mType == 6 || mType == 7))) 2 else 1
            }
        }
        view.setLayoutManager(linearLayoutManager as RecyclerView.LayoutManager)
        // The listener gets three callbacks named for half-width, whole-width and unexpandable
        // rows. Each one chooses its action by the row's getMId(), not by its position; i is kept
        // only to collapse and redraw that row later.
        this.adapter = MyInfoEditAdapter(this as CommonBaseActivity, object : MyInfoEditAdapter.OnItemActionListener {
            // Handles ids 5 and 7 to 14. Any other id falls through the when and does nothing.
            override fun onHalfWidthItemClick(myInfoEditItemInfo: MyInfoEditItemInfo, i: Int) {
                when (myInfoEditItemInfo.getMId()) {
                    5 -> {
                        // Height starts at 0 when the bean or its height is null.
                        var height = 0
                        val heightValue = editBean?.height
                        if (heightValue != null) {
                            height = heightValue
                        }
                        // A height below 90 (including the 0 above) opens the dialog at 160. For
                        // example, null gives 0 and then 160, 80 gives 160, and 175 stays 175. The
                        // dialog range is fixed at 90 to 220.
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
                            // Stores the entered text in three places: as the row's single content
                            // item, as the bean height and as the request value (type 4).
                            // toIntOrNull turns non-numeric text into a null height while the raw
                            // string is still sent. The row is collapsed right after the entry.
                            override fun onTextEntered(str: String) {
                                // The list is created when missing before clear and add. Otherwise
                                // the null-safe calls below would silently skip and the row would
                                // show nothing.
                                if (myInfoEditItemInfo.getMContent() == null) {
                                    myInfoEditItemInfo.setMContent(ArrayList())
                                }
                                myInfoEditItemInfo.getMContent()?.clear()
                                myInfoEditItemInfo.getMContent()?.add(EditItemInfo("", str))
                                editBean?.height = str.toIntOrNull()
                                sendSetAuthInfo(this@MyInfoEditActivity, 4, str)
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    // Languages: returns without a dialog when the bean, its option lists or the
                    // language options are missing. Option names that are null become empty
                    // strings, so item positions still match option positions.
                    7 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.list ?: return
                        val languages = optionsList.languages ?: return
                        val items = Array(languages.size) { languages[it].name ?: "" }
                        val language = editBean?.language
                        // Number of languages already chosen, 0 when the list is null or empty.
                        // For example, two saved languages give a two-name checkedNames array for
                        // the dialog.
                        val checkedSize = if (language != null && language.isNotEmpty()) editBean?.language?.size ?: 0 else 0
                        val checkedNames = Array(checkedSize) { editBean?.language?.get(it)?.name ?: "" }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_language)
                        // Passes false, as the list-valued fields (languages, characters, hobbies)
                        // do. The single-value fields below pass true with 0.
                        val dialog = MultiCheckDialog.newInstance(false, title, items, checkedNames, 5)
                        dialog.show(supportFragmentManager, "languages")
                        dialog.listener = object : OptionSelectListener {
                            // Rebuilds the saved language list from scratch in selection order.
                            // Each index is looked up in the full options list, so indices are
                            // positions in items above. The ids are joined with a comma after each
                            // one, so ids 3 and 8 give "3,8,". An empty selection empties the list
                            // and sends an empty string (type 6).
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                if (editBean?.language == null) {
                                    editBean?.language = ArrayList()
                                }
                                editBean?.language?.clear()
                                var selectedLanguageIds = ""
                                for (index in selectedIndices) {
                                    val selectedLanguage = editBean?.list?.languages?.get(index)
                                    // A null option at that index is skipped, so it adds neither a
                                    // list entry nor an id.
                                    if (selectedLanguage != null) {
                                        editBean?.language?.add(selectedLanguage)
                                        selectedLanguageIds = StringBuilder().append(selectedLanguageIds)
                                            .append(selectedLanguage.id).append(",").toString()
                                    }
                                }
                                // The row content is taken from the bean's rebuilt language list.
                                // No redraw happens here; the redraw comes from resetItemExpanded
                                // when the dialog is dismissed.
                                myInfoEditItemInfo.setMContent(editBean?.language)
                                sendSetAuthInfo(this@MyInfoEditActivity, 6, selectedLanguageIds)
                            }

                            // Collapsing is tied to dismissal rather than to the selection, so the
                            // row closes and redraws whether or not a choice was confirmed.
                            override fun onDismiss(dialog: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    // Sex way is a single-value pick. The same flow is repeated for ids 9 to 14
                    // and for whole-width ids 2 and 6, differing only in the option list, the bean
                    // field and the request type.
                    8 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.list ?: return
                        val sexways = optionsList.sexways ?: return
                        val items = Array(sexways.size) { sexways[it].name ?: "" }
                        // checkedNames has one entry when a value is saved and none otherwise.
                        // This lets the dialog receive the current choice by name.
                        val checkedNames = Array(if (editBean?.sex_way == null) 0 else 1) {
                            editBean?.sex_way?.name ?: ""
                        }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_sex_way)
                        val dialog = MultiCheckDialog.newInstance(true, title, items, checkedNames, 0)
                        dialog.show(supportFragmentManager, "sexWays")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                // Reads only the first selected index, so the listener must
                                // deliver at least one; an empty array throws here. Picking the
                                // option already saved, with the same id, changes nothing and
                                // sends nothing.
                                val selectedWay = editBean?.list?.sexways?.get(selectedIndices[0])
                                if (editBean?.sex_way?.id != selectedWay?.id) {
                                    // A new pick replaces the bean value and the row content with
                                    // that one option, then sends its id as type 7. If the option
                                    // list has become null, selectedWay is null: a saved value is
                                    // then cleared locally, but no request is sent.
                                    editBean?.sex_way = selectedWay
                                    if (myInfoEditItemInfo.getMContent() == null) {
                                        myInfoEditItemInfo.setMContent(ArrayList())
                                    }
                                    myInfoEditItemInfo.getMContent()?.clear()
                                    selectedWay?.let {
                                        myInfoEditItemInfo.getMContent()?.add(it)
                                        sendSetAuthInfo(this@MyInfoEditActivity, 7, it.id)
                                    }
                                }
                            }

                            override fun onDismiss(dialog: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    // Smoking: same single-pick flow as sex way, stored in smoking_situation and
                    // sent as type 8.
                    9 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.list ?: return
                        val smokings = optionsList.smokings ?: return
                        val items = Array(smokings.size) { smokings[it].name ?: "" }
                        val checkedNames = Array(if (editBean?.smoking_situation == null) 0 else 1) {
                            editBean?.smoking_situation?.name ?: ""
                        }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_smoking)
                        val dialog = MultiCheckDialog.newInstance(true, title, items, checkedNames, 0)
                        dialog.show(supportFragmentManager, "smoking")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                val selectedSmoking = editBean?.list?.smokings?.get(selectedIndices[0])
                                if (editBean?.smoking_situation?.id != selectedSmoking?.id) {
                                    editBean?.smoking_situation = selectedSmoking
                                    if (myInfoEditItemInfo.getMContent() == null) {
                                        myInfoEditItemInfo.setMContent(ArrayList())
                                    }
                                    myInfoEditItemInfo.getMContent()?.clear()
                                    selectedSmoking?.let {
                                        myInfoEditItemInfo.getMContent()?.add(it)
                                        sendSetAuthInfo(this@MyInfoEditActivity, 8, it.id)
                                    }
                                }
                            }

                            override fun onDismiss(dialog: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    // Drinking: same single-pick flow, stored in drinking_situation and sent as
                    // type 9.
                    10 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.list ?: return
                        val drinkings = optionsList.drinkings ?: return
                        val items = Array(drinkings.size) { drinkings[it].name ?: "" }
                        val checkedNames = Array(if (editBean?.drinking_situation == null) 0 else 1) {
                            editBean?.drinking_situation?.name ?: ""
                        }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_drinking)
                        val dialog = MultiCheckDialog.newInstance(true, title, items, checkedNames, 0)
                        dialog.show(supportFragmentManager, "drinking")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                val selectedDrinking = editBean?.list?.drinkings?.get(selectedIndices[0])
                                if (editBean?.drinking_situation?.id != selectedDrinking?.id) {
                                    editBean?.drinking_situation = selectedDrinking
                                    if (myInfoEditItemInfo.getMContent() == null) {
                                        myInfoEditItemInfo.setMContent(ArrayList())
                                    }
                                    myInfoEditItemInfo.getMContent()?.clear()
                                    selectedDrinking?.let {
                                        myInfoEditItemInfo.getMContent()?.add(it)
                                        sendSetAuthInfo(this@MyInfoEditActivity, 9, it.id)
                                    }
                                }
                            }

                            override fun onDismiss(dialog: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    // Occupation: same single-pick flow, stored in occupation and sent as type 10.
                    11 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.list ?: return
                        val occupations = optionsList.occupations ?: return
                        val items = Array(occupations.size) { occupations[it].name ?: "" }
                        val checkedNames = Array(if (editBean?.occupation == null) 0 else 1) {
                            editBean?.occupation?.name ?: ""
                        }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_occupation)
                        val dialog = MultiCheckDialog.newInstance(true, title, items, checkedNames, 0)
                        dialog.show(supportFragmentManager, "occupations")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                val selectedOccupation = editBean?.list?.occupations?.get(selectedIndices[0])
                                if (editBean?.occupation?.id != selectedOccupation?.id) {
                                    editBean?.occupation = selectedOccupation
                                    if (myInfoEditItemInfo.getMContent() == null) {
                                        myInfoEditItemInfo.setMContent(ArrayList())
                                    }
                                    myInfoEditItemInfo.getMContent()?.clear()
                                    selectedOccupation?.let {
                                        myInfoEditItemInfo.getMContent()?.add(it)
                                        sendSetAuthInfo(this@MyInfoEditActivity, 10, it.id)
                                    }
                                }
                            }

                            override fun onDismiss(dialog: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    // Education: same single-pick flow, stored in education and sent as type 11.
                    12 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.list ?: return
                        val educations = optionsList.educations ?: return
                        val items = Array(educations.size) { educations[it].name ?: "" }
                        val checkedNames = Array(if (editBean?.education == null) 0 else 1) {
                            editBean?.education?.name ?: ""
                        }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_education)
                        val dialog = MultiCheckDialog.newInstance(true, title, items, checkedNames, 0)
                        dialog.show(supportFragmentManager, "educations")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                val selectedEducation = editBean?.list?.educations?.get(selectedIndices[0])
                                if (editBean?.education?.id != selectedEducation?.id) {
                                    editBean?.education = selectedEducation
                                    if (myInfoEditItemInfo.getMContent() == null) {
                                        myInfoEditItemInfo.setMContent(ArrayList())
                                    }
                                    myInfoEditItemInfo.getMContent()?.clear()
                                    selectedEducation?.let {
                                        myInfoEditItemInfo.getMContent()?.add(it)
                                        sendSetAuthInfo(this@MyInfoEditActivity, 11, it.id)
                                    }
                                }
                            }

                            override fun onDismiss(dialog: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    // Religion: same single-pick flow, stored in religion and sent as type 12.
                    13 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.list ?: return
                        val religions = optionsList.religions ?: return
                        val items = Array(religions.size) { religions[it].name ?: "" }
                        val checkedNames = Array(if (editBean?.religion == null) 0 else 1) {
                            editBean?.religion?.name ?: ""
                        }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_religion)
                        val dialog = MultiCheckDialog.newInstance(true, title, items, checkedNames, 0)
                        dialog.show(supportFragmentManager, "religions")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                val selectedReligion = editBean?.list?.religions?.get(selectedIndices[0])
                                if (editBean?.religion?.id != selectedReligion?.id) {
                                    editBean?.religion = selectedReligion
                                    if (myInfoEditItemInfo.getMContent() == null) {
                                        myInfoEditItemInfo.setMContent(ArrayList())
                                    }
                                    myInfoEditItemInfo.getMContent()?.clear()
                                    selectedReligion?.let {
                                        myInfoEditItemInfo.getMContent()?.add(it)
                                        sendSetAuthInfo(this@MyInfoEditActivity, 12, it.id)
                                    }
                                }
                            }

                            override fun onDismiss(dialog: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    // Marriage: same single-pick flow, stored in marriage_situation and sent as
                    // type 13.
                    14 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.list ?: return
                        val marriages = optionsList.marriages ?: return
                        val items = Array(marriages.size) { marriages[it].name ?: "" }
                        val checkedNames = Array(if (editBean?.marriage_situation == null) 0 else 1) {
                            editBean?.marriage_situation?.name ?: ""
                        }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_marry_state)
                        val dialog = MultiCheckDialog.newInstance(true, title, items, checkedNames, 0)
                        dialog.show(supportFragmentManager, "marriages")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                val selectedMarriage = editBean?.list?.marriages?.get(selectedIndices[0])
                                if (editBean?.marriage_situation?.id != selectedMarriage?.id) {
                                    editBean?.marriage_situation = selectedMarriage
                                    if (myInfoEditItemInfo.getMContent() == null) {
                                        myInfoEditItemInfo.setMContent(ArrayList())
                                    }
                                    myInfoEditItemInfo.getMContent()?.clear()
                                    selectedMarriage?.let {
                                        myInfoEditItemInfo.getMContent()?.add(it)
                                        sendSetAuthInfo(this@MyInfoEditActivity, 13, it.id)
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

            // Handles ids 2, 3, 4, 6, 15, 16 and 17. Any other id does nothing.
            override fun onWholeWidthItemClick(myInfoEditItemInfo: MyInfoEditItemInfo, i: Int) {
                when (myInfoEditItemInfo.getMId()) {
                    // Relationship: same single-pick flow as sex way, stored in relationship_kind
                    // and sent as type 1.
                    2 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.list ?: return
                        val relationships = optionsList.relationships ?: return
                        val items = Array(relationships.size) { relationships[it].name ?: "" }
                        val checkedNames = Array(if (editBean?.relationship_kind == null) 0 else 1) {
                            editBean?.relationship_kind?.name ?: ""
                        }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_relationship)
                        val dialog = MultiCheckDialog.newInstance(true, title, items, checkedNames, 0)
                        dialog.show(supportFragmentManager, "relationships")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                val selectedRelationship = editBean?.list?.relationships?.get(selectedIndices[0])
                                if (editBean?.relationship_kind?.id != selectedRelationship?.id) {
                                    editBean?.relationship_kind = selectedRelationship
                                    if (myInfoEditItemInfo.getMContent() == null) {
                                        myInfoEditItemInfo.setMContent(ArrayList())
                                    }
                                    myInfoEditItemInfo.getMContent()?.clear()
                                    selectedRelationship?.let {
                                        myInfoEditItemInfo.getMContent()?.add(it)
                                        sendSetAuthInfo(this@MyInfoEditActivity, 1, it.id)
                                    }
                                }
                            }

                            override fun onDismiss(dialog: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    // Voice introduction needs storage read, storage write and audio recording
                    // permissions. With all three granted, the dialog opens immediately and the
                    // method returns. Otherwise all three are requested together, and the item and
                    // position go to PermissionResultCallback.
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
                    // About-me text: the saved intr, possibly null, is handed to the dialog as
                    // "currentContent".
                    4 -> {
                        val content: String? = editBean?.intr
                        val aboutMeDialog = EditAboutMeDialog()
                        val bundle = Bundle()
                        bundle.putString("currentContent", content)
                        aboutMeDialog.setArguments(bundle)
                        aboutMeDialog.show(supportFragmentManager, "aboutMe")
                        aboutMeDialog.listener = object : ContentInputListener {
                            // Replaces the row content with one EditItemInfo holding the text,
                            // stores it as intr and sends it as type 3. Collapsing is left to
                            // onDismiss.
                            override fun onContentInput(content: String) {
                                if (myInfoEditItemInfo.getMContent() == null) {
                                    myInfoEditItemInfo.setMContent(ArrayList())
                                }
                                myInfoEditItemInfo.getMContent()?.clear()
                                myInfoEditItemInfo.getMContent()?.add(EditItemInfo("", content))
                                editBean?.intr = content
                                sendSetAuthInfo(this@MyInfoEditActivity, 3, content)
                            }

                            override fun onDismiss(dialogInterface: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    // Characters: same multi-pick flow as languages, rebuilt into the bean's
                    // character list and sent as comma-terminated ids with type 14.
                    15 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.list ?: return
                        val characters = optionsList.characters ?: return
                        val items = Array(characters.size) { characters[it].name ?: "" }
                        val character = editBean?.character
                        val checkedSize = if (character != null && character.isNotEmpty()) editBean?.character?.size ?: 0 else 0
                        val checkedNames = Array(checkedSize) { editBean?.character?.get(it)?.name ?: "" }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_my_special)
                        val dialog = MultiCheckDialog.newInstance(false, title, items, checkedNames, 5)
                        dialog.show(supportFragmentManager, "characters")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                if (editBean?.character == null) {
                                    editBean?.character = ArrayList()
                                }
                                editBean?.character?.clear()
                                var selectedCharacterIds = ""
                                for (index in selectedIndices) {
                                    val selectedCharacter = editBean?.list?.characters?.get(index)
                                    if (selectedCharacter != null) {
                                        editBean?.character?.add(selectedCharacter)
                                        selectedCharacterIds = StringBuilder().append(selectedCharacterIds)
                                            .append(selectedCharacter.id).append(",").toString()
                                    }
                                }
                                myInfoEditItemInfo.setMContent(editBean?.character)
                                sendSetAuthInfo(this@MyInfoEditActivity, 14, selectedCharacterIds)
                            }

                            override fun onDismiss(dialog: DialogInterface) {
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    // The hobby option list depends on sex: 1 uses malehobbys and 2 uses
                    // femalehobbys. Any other value, or a null bean, opens nothing. Both branches
                    // store into the same hobby list and send type 15.
                    16 -> {
                        if (editBean?.sex == 1) {
                            val bean = editBean ?: return
                            val optionsList = bean.list ?: return
                            val malehobbys = optionsList.malehobbys ?: return
                            val items = Array(malehobbys.size) { malehobbys[it].name ?: "" }
                            val hobby = editBean?.hobby
                            val checkedSize = if (hobby != null && hobby.isNotEmpty()) editBean?.hobby?.size ?: 0 else 0
                            val checkedNames = Array(checkedSize) { editBean?.hobby?.get(it)?.name ?: "" }
                            val title = WordUtil.getString(StringRes.my_info_edit_item_title_my_interest)
                            val dialog = MultiCheckDialog.newInstance(false, title, items, checkedNames, 5)
                            dialog.show(supportFragmentManager, "maleHobby")
                            dialog.listener = object : OptionSelectListener {
                                override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                    if (editBean?.hobby == null) {
                                        editBean?.hobby = ArrayList()
                                    }
                                    editBean?.hobby?.clear()
                                    var selectedIds = ""
                                    for (index in selectedIndices) {
                                        val selectedHobby = editBean?.list?.malehobbys?.get(index)
                                        if (selectedHobby != null) {
                                            editBean?.hobby?.add(selectedHobby)
                                            selectedIds = StringBuilder().append(selectedIds)
                                                .append(selectedHobby.id).append(",").toString()
                                        }
                                    }
                                    myInfoEditItemInfo.setMContent(editBean?.hobby)
                                    sendSetAuthInfo(this@MyInfoEditActivity, 15, selectedIds)
                                }

                                override fun onDismiss(dialog: DialogInterface) {
                                    resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                                }
                            }
                        } else if (editBean?.sex == 2) {
                            val bean = editBean ?: return
                            val optionsList = bean.list ?: return
                            val femalehobbys = optionsList.femalehobbys ?: return
                            val items = Array(femalehobbys.size) { femalehobbys[it].name ?: "" }
                            val hobby = editBean?.hobby
                            val checkedSize = if (hobby != null && hobby.isNotEmpty()) editBean?.hobby?.size ?: 0 else 0
                            val checkedNames = Array(checkedSize) { editBean?.hobby?.get(it)?.name ?: "" }
                            val title = WordUtil.getString(StringRes.my_info_edit_item_title_my_interest)
                            val dialog = MultiCheckDialog.newInstance(false, title, items, checkedNames, 5)
                            dialog.show(supportFragmentManager, "femaleHobby")
                            dialog.listener = object : OptionSelectListener {
                                override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                    if (editBean?.hobby == null) {
                                        editBean?.hobby = ArrayList()
                                    }
                                    editBean?.hobby?.clear()
                                    var selectedIds = ""
                                    for (index in selectedIndices) {
                                        val selectedHobby = editBean?.list?.femalehobbys?.get(index)
                                        if (selectedHobby != null) {
                                            editBean?.hobby?.add(selectedHobby)
                                            selectedIds = StringBuilder().append(selectedIds)
                                                .append(selectedHobby.id).append(",").toString()
                                        }
                                    }
                                    myInfoEditItemInfo.setMContent(editBean?.hobby)
                                    sendSetAuthInfo(this@MyInfoEditActivity, 15, selectedIds)
                                }

                                override fun onDismiss(dialog: DialogInterface) {
                                    resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                                }
                            }
                        }
                    }
                    // The saved account is shown only when social_type is 1; otherwise the dialog
                    // gets null for it. whatsappurl is passed whatever the type.
                    17 -> {
                        val socialType = editBean?.social_info?.social_type
                        val socialAccount =
                            if (socialType != null && socialType == 1) editBean?.social_info?.social_account else null
                        val whatsappurl = editBean?.social_info?.whatsappurl

                        val dialog = AccountDialog()
                        val args = Bundle().apply {
                            putString("user_account", socialAccount)
                            putString("user_url", whatsappurl)
                        }
                        dialog.arguments = args
                        dialog.show(supportFragmentManager, "socialAccount")
                        dialog.listener = object : AccountDialog.AccountInputListener {
                            // Stores the text as the row's only content item and marks the bean's
                            // social info as type 1 with that account. The request value is built
                            // by ErrorMessages.concat from the text and "&1". When social_info is
                            // null, the two bean writes are skipped but the content change and the
                            // request still happen.
                            override fun onAccountEntered(content: String) {
                                if (myInfoEditItemInfo.getMContent() == null) {
                                    myInfoEditItemInfo.setMContent(ArrayList())
                                }
                                myInfoEditItemInfo.getMContent()?.clear()
                                myInfoEditItemInfo.getMContent()?.add(EditItemInfo("", content))
                                editBean?.social_info?.social_type = 1
                                editBean?.social_info?.social_account = content
                                sendSetAuthInfo(this@MyInfoEditActivity, 16, ErrorMessages.concat(content, "&1"))
                                resetItemExpanded(this@MyInfoEditActivity, myInfoEditItemInfo, i)
                            }
                        }
                    }
                    // Body type: same single-pick flow, stored in body_type and sent as type 5.
                    6 -> {
                        val bean = editBean ?: return
                        val optionsList = bean.list ?: return
                        val bodytypes = optionsList.bodytypes ?: return
                        val items = Array(bodytypes.size) { bodytypes[it].name ?: "" }
                        val checkedNames = Array(if (editBean?.body_type == null) 0 else 1) {
                            editBean?.body_type?.name ?: ""
                        }
                        val title = WordUtil.getString(StringRes.my_info_edit_item_title_shape)
                        val dialog = MultiCheckDialog.newInstance(true, title, items, checkedNames, 0)
                        dialog.show(supportFragmentManager, "bodyType")
                        dialog.listener = object : OptionSelectListener {
                            override fun onOptionsSelected(selectedIndices: Array<Int>) {
                                val selectedBodyType = editBean?.list?.bodytypes?.get(selectedIndices[0])
                                if (editBean?.body_type?.id != selectedBodyType?.id) {
                                    editBean?.body_type = selectedBodyType
                                    if (myInfoEditItemInfo.getMContent() == null) {
                                        myInfoEditItemInfo.setMContent(ArrayList())
                                    }
                                    myInfoEditItemInfo.getMContent()?.clear()
                                    selectedBodyType?.let {
                                        myInfoEditItemInfo.getMContent()?.add(it)
                                        sendSetAuthInfo(this@MyInfoEditActivity, 5, it.id)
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

            // Rows without a dialog: id 1 opens PersonalInformationActivity, 18 and 19 are gated
            // on the first content item's id, and other ids do nothing.
            override fun onUnexpandableItemClick(myInfoEditItemInfo: MyInfoEditItemInfo, i: Int) {
                val mId = myInfoEditItemInfo.getMId()
                if (mId == 1) {
                    val editInfoIntent = Intent(this@MyInfoEditActivity, PersonalInformationActivity::class.java)
                    startActivity(editInfoIntent)
                } else if (mId == 18) {
                    // The gate reads the id of the first content item. Null content yields null
                    // and returns. A non-null but empty list throws on get(0). Only "0" or "2"
                    // continues to AIBeforeActivity.
                    val authId = myInfoEditItemInfo.getMContent()?.get(0)?.id
                    if (authId != "0" && authId != "2") {
                        return
                    }
                    startActivity(Intent(this@MyInfoEditActivity, AIBeforeActivity::class.java))
                } else if (mId == 19) {
                    // Only "2" or "3" continues. The next screen is started with the extra isVideo
                    // set to 1.
                    val authId = myInfoEditItemInfo.getMContent()?.get(0)?.id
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

        // These lookups run right after the adapter is built, so its photoView must already be
        // inflated. Assigning to the non-null lateinit fields fails here if an id is missing,
        // rather than later on a click.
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


        // The first photo position has add and edit handlers but no close icon. Deleting is
        // therefore wired only for positions two to six, below.
        addIcon1.setOnClickListener(
            MyInfoEditClickListener(this@MyInfoEditActivity)
        )
        editIcon1.setOnClickListener(
            MyInfoEditEnableListener(this@MyInfoEditActivity)
        )

        // slots for the second to sixth photo
        for (i2 in 0..4) {
            // Five empty slots, one for each of positions two to six, are filled with their views
            // right after.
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
        // index runs from 0 in step with the loop, so each WallPhotoDeleteClickListener gets its
        // slot's list index. For example, the close icon of photo 6 gets 4.
        var index = 0
        for (slot in photoSlots) {
            val slotAddIcon = slot.addIcon
            if (slotAddIcon != null) {
                // Add icons of positions two to six use MyInfoEditDisableListener, unlike the
                // first position's MyInfoEditClickListener.
                slotAddIcon.setOnClickListener(MyInfoEditDisableListener(this))
            }
            val slotCloseIcon = slot.closeIcon
            if (slotCloseIcon != null) {
                slotCloseIcon.setOnClickListener(WallPhotoDeleteClickListener(this, index))
            }
            index = index + 1
        }
    }


    /**
     * Sends one profile field and, on success, refreshes the completion percentage in the title
     * bar. onSuccess and onError are optional and run at most once per response.
     */
    fun requestSetAuthInfo(
        type: Int,
        value: String?,
        onSuccess: Function0<Unit?>?,
        onError: Function0<Unit?>?
    ) {
        val callback = object : HttpCallback() {
            override fun onSuccess(code: Int, msg: String, info: Array<String>?) {
                val fnInvoke: Function0<Unit?>?
                if (code == 0 && info != null && info.size > 0) {
                    val string = JSON.parseObject(info[0]).getString("speed")
                    if (!TextUtils.isEmpty(string)) {
                        val title = titleView
                        if (title != null) {
                            val textView = title.getProgressTextView()
                            // The percentage sign is appended, so a speed of "80" shows as "80%".
                            textView?.setText("$string%")
                        }
                    }
                    // With no onSuccess given, the method returns here and nothing else runs.
                    fnInvoke = onSuccess ?: return
                } else {
                    // A nonzero code or empty info counts as failure and runs onError if one was
                    // given.
                    fnInvoke = onError ?: return
                }
                fnInvoke.invoke()
            }

            // On a transport failure the base handler runs first, then the optional onError.
            override fun onError(s: String?) {
                super.onError(s)
                val fnInvoke = onError
                fnInvoke?.invoke()
            }
        }
        // GET User.SetAuthInfo with the current uid and token from CommonAppConfig plus the
        // field's type code and value. value may be null, as in the height and about-me paths.
        val request = HttpClient.getInstance()
            .get("User.SetAuthInfo", "setAUuhInfo")
            .params("uid", CommonAppConfig.getInstance().getUid())
            .params("token", CommonAppConfig.getInstance().getToken())
            .params("type", type)
            .params("value", value)
        request.execute(callback)
    }


    /**
     * Opens the recorder with the saved voice path (possibly null), its length (0 when absent) and
     * the isRemotePath flag. VoiceRecordCallback gets the item and position so it can update and
     * collapse that row; the listener is set before show().
     */
    fun showVoiceDialog(myInfoEditItemInfo: MyInfoEditItemInfo, i: Int) {
        val voicePath = editBean?.voice_introduction
        val voiceLength = editBean?.voice_length ?: 0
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

    /**
     * Order matters: the base setup runs first, then EventBus registration, the permission and
     * picker helpers, the initial title text, and finally the profile request.
     */
    override fun main() {
        super<CommonBaseActivity>.main()

        // Paired with the unregister at the start of onDestroy. All three @Subscribe handlers run
        // on the main thread.
        EventBus.getDefault().register(this)
        processResultUtil = ProcessResultUtil(this@MyInfoEditActivity)

        voicePlayer = AvatarPicker(this)
        // voicePlayer was assigned on the line above, so the non-null assertion holds here.
        voicePlayer!!.callback = AvatarUploadCallback(this)
        // The caller may pass the completion percentage. For example, 45 shows "45%". A missing
        // extra keeps the -1 default and shows the default title string instead. A later
        // successful requestSetAuthInfo overwrites either text with the server's speed.
        val progress = intent.getIntExtra("myInfoCompletionProgress", -1)
        if (progress != -1) {
            titleView?.getProgressTextView()?.setText("$progress%")
        } else {
            titleView?.getProgressTextView()?.setText(getString(StringRes.my_info_edit_title_default))
        }
        // MyInfoEditCallback2 gets the activity and handles the User.GetUserEditBase response,
        // sent with the same uid and token as the field updates.
        val http = MyInfoEditCallback2(this)

        HttpClient.getInstance().get("User.GetUserEditBase", "getUserEditBase")
            .params("uid", CommonAppConfig.getInstance().getUid())
            .params("token", CommonAppConfig.getInstance().getToken())
            .execute(http)
    }

    /**
     * Copies nickname, birthday and country from the app's user bean into editBean, then rebuilds
     * the first row's title and subtitle. It is skipped once the activity is finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBaseInfoChangeEvent(eventOnBase: OnBaseInfoChangeEvent) {
        if (!isFinishing) {
            editBean?.user_nickname = CommonAppConfig.getInstance().getUserBean().getUserNiceName()
            editBean?.birthday = CommonAppConfig.getInstance().getUserBean().birthday
            editBean?.country_info = CommonAppConfig.getInstance().getUserBean().getCountryInfo()

            // An age of 0 leaves the age out. For example, nickname "nick" aged 25 gives "nick,
            // 25" with two spaces, and age 0 gives just "nick".
            val age = CommonAppConfig.getAge(editBean?.birthday)
            if (age != 0) {
                listData[0].setMTitle("${editBean?.user_nickname},  $age")
            } else {
                listData[0].setMTitle(editBean?.user_nickname)
            }

            // Sex 1 picks the male label and any other value, including null, picks the female
            // label. The country name follows after a comma and two spaces, and a null
            // country_info puts the text "null" there. Null content skips the write, but an empty
            // list throws on get(0).
            listData[0].getMContent()?.get(0)?.name = "${WordUtil.getString(if (editBean?.sex == 1) StringRes.sex_male else StringRes.sex_female)},  ${editBean?.country_info?.getCountry_name()}"
            // Redraws position 1 when sex is 2 and position 0 otherwise.
            if (editBean?.sex == 2) {
                adapter.notifyItemChanged(1)
            } else {
                adapter.notifyItemChanged(0)
            }
        }
    }

    /**
     * Unregistering comes before the base teardown, so no event handler runs while the activity is
     * being destroyed. The held dialog is dismissed and the reference dropped.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        if (dialog != null) {
            dialog!!.dismiss()
        }
        dialog = null
    }

    /**
     * Stores the new photo verification state in editBean and writes it as a string into the id of
     * listData[17]'s first content item. The text then follows the state: 0 gives unverified, 1
     * success, 2 failure, and any other value unverified. The redraw targets adapter position 16.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditPhotoEvent(event: EditPhotoEvent) {
        if (!isFinishing()) {
            val mEditBean = editBean
            if (mEditBean != null) {
                mEditBean.is_photo_auth = event.getIs_photo_auth()
            }
            val list = listData
            val myInfoEditItemInfo: MyInfoEditItemInfo = list.get(17)
            val editItemInfo = myInfoEditItemInfo.getMContent()?.get(0)
            if (editItemInfo != null) {
                editItemInfo.id = event.getIs_photo_auth().toString()
            }
            val list2 = listData
            val myInfoEditItemInfo2: MyInfoEditItemInfo = list2.get(17)
            val editItemInfo2 = myInfoEditItemInfo2.getMContent()?.get(0)
            if (editItemInfo2 != null) {
                var title: Int
                val isPhotoAuth = event.getIs_photo_auth() as Int
                title = if (isPhotoAuth == 0) StringRes.my_info_edit_un_authentication_tips else if (isPhotoAuth == 1) StringRes.my_info_edit_authentication_success_tips else if (isPhotoAuth == 2) StringRes.my_info_edit_authentication_fail_tips else StringRes.my_info_edit_un_authentication_tips
                editItemInfo2.name = WordUtil.getString(title)
            }
            adapter.notifyItemChanged(16)
        }
    }

    /**
     * Stores the new video verification state in editBean and writes it as a string into the id of
     * listData[18]'s first content item. The text maps 0 to pending, 1 to success, 2 to failure,
     * and any other value to not verified. The redraw targets adapter position 17.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditVideoEvent(event: EditVideoEvent) {
        if (!isFinishing()) {
            val mEditBean = editBean
            if (mEditBean != null) {
                mEditBean.is_video_auth = event.getIs_video_auth()
            }
            val list = listData
            val myInfoEditItemInfo: MyInfoEditItemInfo = list.get(18)
            val editItemInfo = myInfoEditItemInfo.getMContent()?.get(0)
            if (editItemInfo != null) {
                editItemInfo.id = event.getIs_video_auth().toString()
            }
            val list2 = listData
            val myInfoEditItemInfo2: MyInfoEditItemInfo = list2.get(18)
            val editItemInfo2 = myInfoEditItemInfo2.getMContent()?.get(0)
            if (editItemInfo2 != null) {
                var title: Int
                val isVideoAuth = event.getIs_video_auth()
                title =
                    if (isVideoAuth == 0) StringRes.my_info_edit_verify_in_pending_tips else if (isVideoAuth == 1) StringRes.my_info_edit_verify_success_tips else if (isVideoAuth == 2) StringRes.my_info_edit_verify_fail_tips else StringRes.my_info_edit_un_verify_tips
                editItemInfo2.name = WordUtil.getString(title)
            }
            adapter.notifyItemChanged(17)
        }
    }

}
