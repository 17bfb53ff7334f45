/*
 * Lets the user compose a feed post from up to 200 characters of text, a grid of selected media
 * items and an optional topic, then uploads the media. The intent extra EXTRA_PUBLISH_TYPE picks
 * type 1 (up to six items) or type 2 (one item, with the adapter in video-only mode). Items come
 * from the intent, from the media picker's result under request code 24, and leave through an
 * EventBus delete event. After every change to the adapter's list, updatePublishButton recomputes
 * canPublish, and the publish click acts only when it is true. EventBus registration in main is
 * paired with unregistration in onDestroy.
 */
package com.galnovo.main.activity

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.DismissDialogTask
import app.callback.FeedPublishCallback
import app.callback.FeedPublishClickListener
import app.callback.NoOpBooleanListener2
import app.callback.NoOpBooleanListenerAlt
import app.callback.PickResultLogger
import app.callback.SelectedFilesCallback
import capture.CaptureOutputConfig
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.event.FeedPublishDeleteItemEvent
import com.galnovo.common.upload.UploadQnImpl
import com.galnovo.common.widget.roundwidget.OhRoundViewDrawable
import com.galnovo.main.R
import com.galnovo.main.bean.FeedPublishItemData
import com.galnovo.main.views.FeedPublishPageTitleView
import app.dialog.ConfirmDialog
import engine.ImageEngine
import app.ui.list.PublishPhotoAdapter
import app.purchase.UploadLimitConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.resources2.MediaPickerBuilder
import app.resources2.MediaType
import org.greenrobot.eventbus.EventBus
import support.PickerHost
import widget.TitleView
import app.upload.UploadItem
import upload.Uploader
import app.NoDoubleClickListener
import app.WordUtil
import java.io.File
import java.util.EnumSet

class FeedPublishActivity : CommonBaseActivity() {

    /**
     * Stays 0 unless the intent asks for type 1 or 2. Type 2 turns on the adapter's video-only
     * flag and marks each UploadItem as type 2, and type 1 passes true as the upload's second
     * argument.
     */
    var publishType: Int = 0

    /**
     * The adapter's photos list is the only record of the selected items, and each add or remove
     * in this class is followed by updatePublishButton.
     */
    var adapter: PublishPhotoAdapter? = null

    private var publishButton: TextView? = null
    var editText: EditText? = null

    /**
     * Starts as null, so the first updatePublishButton call always sees hasData differ from it and
     * paints the button once whatever the list holds.
     */
    private var canPublish: Boolean? = null

    /**
     * Stays 0 for an unknown type. openImagePicker subtracts the current item count from it, so 6
     * with 2 already picked allows 4 more.
     */
    var maxCount = 0

    /**
     * Exposed as a plain field so the companion's showPublishFailure can reach it; it is null
     * until the first accepted publish click.
     */
    @JvmField
    var loadingDialog: AppCompatDialog? = null

    private var cleanTopicIcon: ImageView? = null
    private var chooseTopicLayout: ConstraintLayout? = null

    private var topicText: TextView? = null
    private var tipGroup: Group? = null

    private var topicName: String? = null
    var topicId: String? = null

    /**
     * Created on the first accepted publish click and reused for later clicks.
     */
    private var uploader: Uploader? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_feed_publish
    }

    override fun isFullScreenPhoto(): Boolean {
        return true
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }

    override fun usesNestedLayout(): Boolean {
        return true
    }

    override fun main() {
        super.main()
        // Registration is needed for onReceiveItemDeleteEvent to receive delete events; onDestroy
        // undoes it.
        EventBus.getDefault().register(this)
    }

    override fun initNestedContent() {
        super.initNestedContent()
        val intent = getIntent()

        // A missing extra reads as 0, and any value other than 1 or 2 leaves both maxCount and
        // publishType at 0.
        when (intent.getIntExtra("EXTRA_PUBLISH_TYPE", 0)) {
            1 -> {
                maxCount = 6
                publishType = 1
            }

            2 -> {
                maxCount = 1
                publishType = 2
            }
        }

        val recyclerView = findRootViewById(R.id.recyclerView) as RecyclerView
        recyclerView.visibility = View.VISIBLE
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        // Reduces to publishType == 2.
        val onlyVideo: Boolean = publishType != 1 && publishType == 2
        adapter = PublishPhotoAdapter(this, onlyVideo, FeedPublishClickListener(this))
        recyclerView.adapter = adapter

        // 如果抛出跳转意图
        if (publishType != 0) {
            // Preselected items are only read for a known publish type, and they are appended to
            // the list the adapter already holds.
            val paths = getIntent().getParcelableArrayListExtra<FeedPublishItemData>("EXTRA_SELECTED_PATHS")
            if (paths != null) {
                adapter?.photos?.addAll(paths)
            }
        }


        editText = findViewById(R.id.editText)
        // Posting defers focus and the keyboard request until the view is attached; the flag value
        // 2 is InputMethodManager.SHOW_FORCED.
        editText!!.post {
            editText!!.isFocusable = true
            editText!!.isFocusableInTouchMode = true
            editText!!.requestFocus()
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(editText, 2)
        }
        editText!!.addTextChangedListener(object : TextWatcher {

            private var selectionStartPos = 0
            private var selectionEndPos = 0

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // keep the text within 200 characters by removing the char before the cursor
            override fun afterTextChanged(s: Editable) {
                // Example: with 200 characters, typing one more at index 150 leaves the cursor at
                // 151, so delete(150, 151) removes the new character. The setText call re-enters
                // this watcher at 200 characters, where the check fails, and then the cursor moves
                // to the end.
                selectionStartPos = editText!!.selectionStart
                selectionEndPos = editText!!.selectionEnd
                if (s.length > 200 && selectionStartPos > 0) {
                    s.delete(selectionStartPos - 1, selectionEndPos)
                    editText!!.setText(s)
                    editText!!.setSelection(s.length)
                }
            }
        })

        chooseTopicLayout = findViewById<ConstraintLayout>(R.id.cl_tap_to_chose_topic)
        cleanTopicIcon = findViewById<ImageView>(R.id.iv_clean_ht)
        topicText = findViewById<TextView>(R.id.tv_topic)
        tipGroup = findViewById<Group>(R.id.group_tip)

        chooseTopicLayout!!.isClickable = true
        // Request code 4097 is the one onActivityResult matches for the chosen topic.
        chooseTopicLayout!!.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                startActivityForResult(
                    Intent(
                        this@FeedPublishActivity,
                        ChoiceTopicActivity::class.java
                    ), 4097
                )
            }
        })
        // Undoes what the 4097 result did: the chooser becomes clickable again, both topic fields
        // are cleared, and the hint group returns.
        cleanTopicIcon!!.setOnClickListener {
            chooseTopicLayout!!.isClickable = true
            topicName = null
            topicId = null
            topicText!!.text = ""
            cleanTopicIcon!!.visibility = View.GONE
            topicText!!.visibility = View.GONE
            tipGroup!!.visibility = View.VISIBLE
        }
        // Needs publishButton to be set by initTitleBar already, because the cast of its
        // background to OhRoundViewDrawable is non-null and would throw on a null button.
        updatePublishButton()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        publishButton = titleView?.view?.findViewById(R.id.publish_button)
        publishButton?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                // canPublish is true only while at least one item is selected.
                if (canPublish == true) {
                    loadingDialog = AppCompatDialog(
                        this@FeedPublishActivity,
                        R.style.dialog
                    )
                    loadingDialog?.setContentView(R.layout.dialog_feed_publish_loading)
                    loadingDialog?.findViewById<TextView>(R.id.tips)
                        ?.text = getString(R.string.feed_publishing_tips)
                    // The dialog cannot be closed by back or outside touch, so it stays up until
                    // the code closes it, as showPublishFailure does with its delayed task.
                    loadingDialog?.setCancelable(false)
                    loadingDialog?.setCanceledOnTouchOutside(false)
                    loadingDialog?.show()
                    if (uploader == null) uploader = UploadQnImpl(this@FeedPublishActivity)
                    // Builds one UploadItem per selected entry from its file path; an empty list
                    // yields null rather than an empty ArrayList.
                    val publishItems: ArrayList<UploadItem>? =
                        adapter?.photos?.let {
                            if (it.isEmpty()) {
                                null
                            } else {
                                ArrayList<UploadItem>().also { list ->
                                    it.forEach { item ->
                                        UploadItem(File(item.path)).apply {
                                            // Only video publishing sets type 2; other items keep
                                            // UploadItem's own default type.
                                            if (2 == publishType) {
                                                type = 2
                                            }
                                            list.add(this)
                                        }
                                    }
                                }
                            }
                        }
                    if (publishItems != null && publishItems.isNotEmpty()) {
                        // Upload results go to FeedPublishCallback, which is given this activity.
                        uploader?.upload(publishItems,
                            publishType == 1,
                            FeedPublishCallback(this@FeedPublishActivity))
                    }
                }
            }
        })
        titleView?.view?.findViewById<View>(R.id.back_button)
            ?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    confirmExit()
                }
            })
    }

    override fun createTitleView(): TitleView {
        return FeedPublishPageTitleView(this)
    }

    /**
     * Asks for confirmation only when something would be lost. Example: no items and text of only
     * spaces trims to empty, so the screen finishes at once; a chosen topic alone does not count.
     */
    fun confirmExit() {
        var exitConfirm = true
        if (adapter?.photos.isNullOrEmpty()) {
            if (TextUtils.isEmpty(editText!!.text.toString().trim())) {
                exitConfirm = false
            }
        }

        if (exitConfirm) {
            // The cancel action is an empty lambda that only lets the dialog close, and the quit
            // action finishes the activity.
            ConfirmDialog.newInstance(getString(R.string.feed_publish_exit_confirm_tips_title),
                getString(R.string.feed_publish_exit_confirm_tips_desc),
                getString(R.string.cancel),
                getString(R.string.quit),
                { },
                {
                    finish()
                }).show(supportFragmentManager, "CommonConfirmDialog")
        } else {
            finish()
        }
    }

    /**
     * Repaints only when the state flips, so repeated calls with the same state cost nothing.
     * Colors and text switch between the confirm colors and the disabled colors.
     */
    fun updatePublishButton() {
        val hasData = adapter != null && adapter?.photos?.isEmpty() == false
        if (hasData != canPublish) {
            (publishButton?.background as OhRoundViewDrawable).setBgData(
                ColorStateList.valueOf(
                    getColor(
                        if (hasData) {
                            R.color.common_dialog_confirm_button_bg_color
                        } else {
                            R.color.feed_publish_button_unable_state_bg_color
                        }
                    )
                )
            )
            if (hasData) {
                publishButton?.setTextColor(getColor(R.color.white))
            } else {
                publishButton?.setTextColor(getColor(R.color.feed_publish_button_unable_state_text_color))
            }
            canPublish = hasData
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, including a cancelled picker or topic screen, are ignored.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // result of the media picker
                24 -> {
                    val fullImageEnabled = data!!.getBooleanExtra(
                        "extra_result_original_enable",
                        false)
                    // The URI list and the path string list are paired by index, so pathList must
                    // be present and at least as long as paths or the loop throws.
                    val paths = data.getParcelableArrayListExtra<Uri>("extra_result_selection")
                    val pathList = data.getStringArrayListExtra("extra_result_selection_path")
                    // A missing or empty selection returns without touching the list or the
                    // button.
                    if (paths.isNullOrEmpty()) {
                        return
                    }
                    val size = paths.size
                    for (i in 0 until size) {
                        adapter?.photos?.add(FeedPublishItemData(paths[i], pathList!![i]))
                    }
                    adapter?.notifyDataSetChanged()
                    updatePublishButton()
                }

                // result of ChoiceTopicActivity
                4097 -> {
                    if (data != null) {
                        topicName = data.getStringExtra("topicName")
                        topicId = data.getStringExtra("topicId")
                        // Once a topic is set, the chooser stops taking clicks until the clean
                        // icon resets it.
                        chooseTopicLayout!!.isClickable = false
                        tipGroup!!.visibility = View.GONE
                        cleanTopicIcon!!.visibility = View.VISIBLE
                        topicText!!.visibility = View.VISIBLE
                        topicText!!.text = topicName
                    }
                }

            }
        }
    }

    /**
     * Delivered on the main thread because it changes the adapter and views. event.position
     * indexes straight into photos, and nothing happens while the activity is finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveItemDeleteEvent(event: FeedPublishDeleteItemEvent) {
        if (!isFinishing) {
            adapter?.photos?.removeAt(event.position)
            adapter?.notifyDataSetChanged()
            updatePublishButton()
        }
    }

    /**
     * Back goes through the same check as the title bar's back button.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no delete event reaches a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun canSwipeBack(): Boolean {
        return false
    }

    companion object {
        const val DEFAULT_CODE = 0



        @JvmStatic
        fun openVideoPicker(activity: FeedPublishActivity) {
            MediaPickerBuilder(PickerHost(activity), MediaType.ofVideo(), false).apply {
                setEnableCamera(false)
                setEnablePreview(false)
                spec.captureConfig = CaptureOutputConfig(true, WordUtil.getString(R.string.FILE_PROVIDER), "sampleapp")
                setMaxCount(1)
                setUploadLimit(UploadLimitConfig(0, 15 * 1000, 25 * 1024 * 1024))
                setItemSize(activity.resources.getDimensionPixelSize(R.dimen.dp_118))
                setSelectionMode(1)
                setAspectRatio(0.85f)
                spec.imageEngine = ImageEngine()
                spec.resultCallback = PickResultLogger
                spec.cameraEnabled = false
                setCropEnabled(true)
                setSpacing(10)
                setMultiSelect(true)
                spec.filter = NoOpBooleanListenerAlt.INSTANCE
                setRequestCode(24)
            }
        }

        @JvmStatic
        fun openImagePicker(activity: FeedPublishActivity) {
            MediaPickerBuilder(PickerHost(activity),
                EnumSet.of(MediaType.JPEG,
                    MediaType.PNG, MediaType.GIF,
                    MediaType.BMP, MediaType.WEBP),
                false).apply {
                setEnableCamera(true)
                setEnablePreview(true)
                spec.captureConfig = CaptureOutputConfig(true, WordUtil.getString(R.string.FILE_PROVIDER), "sampleapp")
                // Example: type 1 gives maxCount 6, so with 2 items already selected the picker
                // allows 4.
                setMaxCount(activity.maxCount - (activity.adapter?.photos?.size ?: 0))
                setItemSize(activity.resources.getDimensionPixelSize(R.dimen.dp_118))
                setSelectionMode(1)
                setAspectRatio(0.85f)
                spec.imageEngine = ImageEngine()
                spec.resultCallback = SelectedFilesCallback
                setCropEnabled(true)
                setSpacing(10)
                setMultiSelect(true)
                spec.filter = NoOpBooleanListener2.INSTANCE
                setRequestCode(24)
            }
        }

        @JvmStatic
        fun showPublishFailure(activity: FeedPublishActivity) {
            activity.loadingDialog?.let {
                it.findViewById<TextView>(R.id.tips)?.text =
                    activity.getString(R.string.feed_publish_fail_tips)
                it.findViewById<View>(R.id.loadingView)?.visibility = View.GONE
                it.findViewById<ImageView>(R.id.status_icon)?.apply {
                    setImageResource(R.drawable.icon_circle_close)
                    visibility = View.VISIBLE
                }
                // Posts DismissDialogTask through the edit text's handler with a 1000 ms delay,
                // which needs editText to be initialized.
                activity.editText!!.postDelayed(DismissDialogTask(activity), 1000)
            }
        }
    }
}
