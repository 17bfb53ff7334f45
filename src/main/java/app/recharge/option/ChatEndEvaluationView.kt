/*
 * Builds the end-of-chat rating panel: a header with avatar, name and chat duration, a star rating
 * that reveals per-star label chips, a comment box capped at 30 characters, and a submit button
 * whose colours follow whether there is any input. initViews defers every view lookup and listener
 * to rootView.post, then styles the submit button as disabled and calls loadData. Subclasses
 * supply loadData and onDialogShown, and can use showScoreViews, showReloadButton and
 * showEvaluationDialog. starCount, selectedLabels and submitEnabled are shared by the star, chip
 * and text listeners. Every exit path ends in closeActivity, which finishes the host Activity.
 */
package app.recharge.option

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import app.DensityUtils
import app.KeyboardHeightHelper
import app.NoDoubleClickListener
import app.dialog.ConfirmDialog
import app.res3.ChatV2Ids
import app.res3.ColorIds
import app.res3.LayoutIds
import app.res3.ResStrings
import com.google.android.flexbox.FlexboxLayout
import com.galnovo.common.arch.AbsActivity
import com.galnovo.common.custom.ratingstar.RatingStarView
import com.galnovo.common.widget.roundwidget.OhRoundTextView
import com.galnovo.common.widget.roundwidget.OhRoundViewDrawable
import com.galnovo.one.bean.EvaV3OptionsInfo
import java.lang.ref.WeakReference
import image.ImageLoader
import dialog.CommonDialogFragment
import evaluation.ConfirmationDialog

/**
 * The context is cast to Activity for the keyboard helper and closeActivity, and to AbsActivity in
 * showExitConfirm, so it must be such an activity.
 */
abstract class ChatEndEvaluationView(
    context: Context,
    parentView: ViewGroup,
    val userId: String,
    val sessionId: String,
    val userName: String,
    val avatarUrl: String,
    val chatDurationString: String
) : BaseDialogView(context, parentView) {
    protected lateinit var closeButton: ImageView // 关闭按钮

    protected lateinit var scrollView: NestedScrollView // 滚动视图

    protected lateinit var durationText: TextView

    protected lateinit var ratingStarView: RatingStarView // 评分控件

    protected lateinit var scoreContentGroup: Group // 评分内容分组
    protected lateinit var scoreTypeText: TextView // 评分类型
    protected lateinit var scoreOptionsContainer: FlexboxLayout // 评分选项
    protected lateinit var editText: EditText // 评价编辑框
    protected lateinit var editContentLengthText: TextView // 编辑框文字数量
    protected lateinit var submitButton: TextView // 提交按钮
    protected lateinit var reloadButton: TextView // 重新加载数据按钮

    /**
     * Created in initViews and released in onDestroy.
     */
    protected var keyboardHelper: KeyboardHeightHelper? = null
    /**
     * Null until the first updateSubmitButton call, so that first call always applies the styling
     * instead of returning early.
     */
    protected var submitEnabled: Boolean? = null

    /**
     * Zero means nothing rated yet; the first change away from zero reveals the score content.
     */
    protected var starCount = 0

    /** 缓存选项 */
    protected var scoreOptions: List<EvaV3OptionsInfo>? = null
    protected var isEdited = false

    /**
     * Holds the label.type values of the selected chips, and is cleared whenever the star count
     * changes.
     */
    protected var selectedLabels = ArrayList<String>()

    override val layoutId = LayoutIds.view_chat_end_v3

    override fun initViews() {
        super.initViews()
        // All lateinit fields are assigned inside this posted runnable, so touching one before it
        // runs (for example through showScoreViews) throws UninitializedPropertyAccessException.
        rootView.post {
            closeButton = rootView.findViewById(ChatV2Ids.close_button)
            closeButton.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    showExitConfirm()
                }
            })

            scrollView = rootView.findViewById(ChatV2Ids.scrollView)

            val avatarImage = rootView.findViewById<ImageView>(ChatV2Ids.avatar)
            ImageLoader.load(context, avatarUrl, avatarImage)

            rootView.findViewById<TextView>(ChatV2Ids.nickname).text = userName

            durationText = rootView.findViewById(ChatV2Ids.duration)
            durationText.text = chatDurationString

            ratingStarView = rootView.findViewById(ChatV2Ids.score_rating_star_view)
            ratingStarView.setOnStarNumberChangeListener(object :
                RatingStarView.OnStarNumberChangeListener {
                override fun onStarNumberChange(starNumber: Float) {
                    // The float is truncated, so a move from 3.0 to 3.5 gives 3 again and is
                    // ignored when starCount is already 3.
                    if (starNumber.toInt() != starCount) {
                        // Only on the first rating: show the label area and comment box, then
                        // scroll to the bottom once the edit text has been laid out.
                        if (starCount == 0) {
                            scoreContentGroup.visibility = View.VISIBLE
                            editText.post {
                                scrollView.fullScroll(View.FOCUS_DOWN)
                            }
                        }
                        starCount = starNumber.toInt()
                        selectedLabels.clear() // 切换评分时清空labels
                        // Labels were just cleared, so only non-blank text can keep the button
                        // enabled here.
                        updateSubmitButton(editText.text.trim().isNotEmpty() || selectedLabels.isNotEmpty())
                        scoreTypeText.setTextColor(context.getColor(ColorIds.recharge_item_text_color))
                        // A count outside 1 to 5 leaves the previous type text in place.
                        when (starCount) {
                            1 -> {
                                scoreTypeText.text =
                                    context.getString(ResStrings.evaluate_star_1)
                            }

                            2 -> {
                                scoreTypeText.text =
                                    context.getString(ResStrings.evaluate_star_2)
                            }

                            3 -> {
                                scoreTypeText.text =
                                    context.getString(ResStrings.evaluate_star_3)
                            }

                            4 -> {
                                scoreTypeText.text =
                                    context.getString(ResStrings.evaluate_star_4)
                            }

                            5 -> {
                                scoreTypeText.text =
                                    context.getString(ResStrings.evaluate_star_5)
                            }
                        }

                        // The index is tried first, assuming options ordered by star; for
                        // starCount 4 it checks index 3 and uses it if its star is 4, otherwise it
                        // takes the first option with star 4. A null scoreOptions gives null
                        // labels.
                        val optionLabels =
                            if (scoreOptions?.getOrNull(starCount - 1)?.star == starCount) scoreOptions?.get(
                                starCount - 1
                            )?.labels
                            else scoreOptions?.firstOrNull { it.star == starCount }?.labels

                        // Old chips go before the early return, so a star with no labels shows an
                        // empty container; the return only leaves this listener.
                        scoreOptionsContainer.removeAllViews()
                        if (optionLabels.isNullOrEmpty()) return

                        for (label in optionLabels) {
                            // Each chip is 34dp tall with wrapped width, a 9dp right and 18dp
                            // bottom margin and 10dp side padding, and starts unselected on a grey
                            // rounded background.
                            val optionView = OhRoundTextView(context)
                            val layoutParams = FlexboxLayout.LayoutParams(
                                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                                DensityUtils.dpToPx(context, 34)
                            )
                            layoutParams.setMargins(
                                0,
                                0,
                                DensityUtils.dpToPx(context, 9),
                                DensityUtils.dpToPx(context, 18)
                            )
                            optionView.layoutParams = layoutParams
                            optionView.setPadding(
                                DensityUtils.dpToPx(context, 10),
                                0,
                                DensityUtils.dpToPx(context, 10),
                                0
                            )
                            // The cast relies on OhRoundTextView carrying an OhRoundViewDrawable
                            // background, which is then given a 13dp corner radius.
                            optionView.gravity = Gravity.CENTER
                            (optionView.background as OhRoundViewDrawable).setBgData(
                                ColorStateList.valueOf(
                                    context.getColor(ColorIds.color_EDEFF2)
                                )
                            )
                            (optionView.background as OhRoundViewDrawable).apply {
                                cornerRadius =
                                    DensityUtils.dpToPx(context, 13).toFloat()
                            }
                            optionView.setTextColor(context.getColor(ColorIds.recharge_item_text_color))
                            optionView.textSize = 12f
                            optionView.includeFontPadding = false
                            optionView.text = label.name
                            scoreOptionsContainer.addView(optionView)

                            // Tapping toggles the chip by label.type: selected uses the confirm
                            // colour with white text, unselected returns to grey.
                            optionView.setOnClickListener(object : NoDoubleClickListener() {
                                override fun onNoDoubleClick(v: View?) {
                                    if (selectedLabels.contains(label.type)) { // 已经选中了就移除
                                        (v?.background as OhRoundViewDrawable).setBgData(
                                            ColorStateList.valueOf(
                                                context.getColor(ColorIds.color_EDEFF2)
                                            )
                                        )
                                        (v.background as OhRoundViewDrawable).apply {
                                            cornerRadius =
                                                DensityUtils.dpToPx(context, 13).toFloat()
                                        }
                                        (v as TextView).setTextColor(
                                            context.getColor(
                                                ColorIds.recharge_item_text_color
                                            )
                                        )
                                        // After removing, the button stays enabled only if text or
                                        // another label remains.
                                        selectedLabels.remove(label.type)
                                        updateSubmitButton(
                                            editText.text.trim().isNotEmpty() || selectedLabels.isNotEmpty()
                                        )
                                    } else {
                                        (v?.background as OhRoundViewDrawable).setBgData(
                                            ColorStateList.valueOf(
                                                context.getColor(ColorIds.common_dialog_confirm_button_bg_color)
                                            )
                                        )
                                        (v.background as OhRoundViewDrawable).apply {
                                            cornerRadius =
                                                DensityUtils.dpToPx(context, 13).toFloat()
                                        }
                                        (v as TextView).setTextColor(context.getColor(ColorIds.white))
                                        // A label with null type is not recorded, yet the button
                                        // is still enabled.
                                        label.type?.let { it1 -> selectedLabels.add(it1) }
                                        updateSubmitButton(true)
                                    }
                                }
                            })
                        }
                    }
                }

            })

            scoreContentGroup = rootView.findViewById(ChatV2Ids.score_content_group)
            scoreTypeText = rootView.findViewById(ChatV2Ids.score_type)
            scoreOptionsContainer = rootView.findViewById(ChatV2Ids.score_options)

            editText = rootView.findViewById(ChatV2Ids.editText)
            editText.addTextChangedListener(object : TextWatcher {
                var selectionStart = 0
                var selectionEnd = 0

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                // Selection is read after the edit, so the cursor sits just past the newly typed
                // character.
                override fun afterTextChanged(s: Editable) {
                    selectionStart = editText.selectionStart
                    selectionEnd = editText.selectionEnd
                    // Past 30 characters it deletes from the character before the cursor up to the
                    // selection end, e.g. typing a 31st character at the end removes index 30 to
                    // 31, then resets the text and puts the cursor at the end.
                    if (s.length > 30 && selectionStart > 0) {
                        s.delete(selectionStart - 1, selectionEnd)
                        editText.setText(s)
                        editText.setSelection(s.length)
                    }

                    // The counter and the enable check use trimmed text, so leading or trailing
                    // spaces count toward the 30 limit but not toward the shown length.
                    val content = s.toString().trim()
                    editContentLengthText.text = "${content.length}/30"
                    updateSubmitButton(selectedLabels.isNotEmpty() || content.isNotEmpty())
                }

            })

            editContentLengthText = rootView.findViewById(ChatV2Ids.edit_content_length)

            submitButton = rootView.findViewById(ChatV2Ids.btn_confirm)
            reloadButton = rootView.findViewById(ChatV2Ids.reload_button)
            // Hides itself and retries loading; a subclass can call showReloadButton again if
            // loading fails.
            reloadButton.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    reloadButton.visibility = View.GONE
                    loadData()
                }
            })

            // Shown and hidden events both go to onKeyboardHeightChanged, with hidden reported as
            // height 0.
            keyboardHelper = KeyboardHeightHelper(context as Activity).apply {
                setListener(object : KeyboardHeightHelper.KeyboardListener {
                    override fun onKeyboardShown(height: Int) {
                        onKeyboardHeightChanged(height)
                    }

                    override fun onKeyboardHidden(height: Int) {
                        onKeyboardHeightChanged(0)
                    }
                })
            }

            // Because submitEnabled is still null, this applies the disabled colours at once.
            updateSubmitButton(false)
            loadData()
        }
    }

    /**
     * Called once at the end of initViews and again from the reload button.
     */
    abstract fun loadData()

    protected fun showReloadButton() {
        reloadButton.visibility = View.VISIBLE
    }

    protected fun showScoreViews() {
        ratingStarView.visibility = View.VISIBLE
        scoreTypeText.visibility = View.VISIBLE
        submitButton.visibility = View.VISIBLE
    }

    /**
     * Receives a weak reference to the dialog that ConfirmationDialog passes to its first
     * callback.
     */
    abstract fun onDialogShown(weakReference: WeakReference<AppCompatDialog>)

    /**
     * The second callback finishes the activity; the remaining arguments are passed through
     * unchanged.
     */
    protected fun showEvaluationDialog(score: Int) {
        ConfirmationDialog(
            context = context,
            scenario = 0,
            score = score,
            { onDialogShown(WeakReference(it)) },
            {
                closeActivity()
            },
            2
        ).show()
    }

    protected fun showExitConfirm() {
        val title = ""
        val msg =
            context.getString(ResStrings.exit_evaluation_confirm_tips)
        val cancelText: CharSequence = context.getString(ResStrings.cancel)
        val confirmText: CharSequence =
            context.getString(ResStrings.confirm)


        // Cancel only dismisses the dialog; confirm dismisses it and then finishes the activity.
        ConfirmDialog.newInstance(
            title,
            msg,
            cancelText.toString(),
            confirmText.toString(),
            DismissDialogAction(),
            { dialog: CommonDialogFragment ->
                dialog.dismissAllowingStateLoss()
                closeActivity()
            }
        ).show((context as AbsActivity).supportFragmentManager, "CommonConfirmDialog")
    }

    /**
     * A named function type used as the cancel action of the exit dialog.
     */
    internal class DismissDialogAction : (CommonDialogFragment) -> Unit {
        override fun invoke(dialog: CommonDialogFragment) {
            dialog.dismissAllowingStateLoss()
        }
    }

    /**
     * Lifts the scroll view and submit button by the keyboard height, e.g. 800px gives
     * translationY -800, and 0 restores them; the close button is hidden while the keyboard is up.
     */
    private fun onKeyboardHeightChanged(height: Int) {
        if (height == 0) {
            closeButton.visibility = View.VISIBLE
        } else {
            closeButton.visibility = View.GONE
            scrollView.fullScroll(View.FOCUS_DOWN)
        }
        scrollView.translationY = -height.toFloat()
        submitButton.translationY = -height.toFloat()
    }

    protected fun closeActivity() {
        (context as Activity).finish()
    }

    /**
     * Returns early when the state is unchanged, so the drawable and text colour are only
     * rewritten on a real change.
     */
    private fun updateSubmitButton(isEnabled: Boolean) {
        if (isEnabled == submitEnabled) return

        submitButton.background.apply {
            (this as OhRoundViewDrawable).setBgData(
                ColorStateList.valueOf(
                    context.getColor(
                        if (isEnabled) ColorIds.common_dialog_confirm_button_bg_color
                        else ColorIds.vip_dialog_item_bottom_line_color
                    )
                )
            )
        }
        // Enabled uses the confirm colour with white text; disabled uses the line colour with the
        // normal item text colour.
        submitButton.setTextColor(context.getColor(if (isEnabled) ColorIds.white else ColorIds.recharge_item_text_color))
        submitEnabled = isEnabled
    }

    /**
     * Returning true consumes back so it always goes through the exit confirmation.
     */
    override fun onBackPressed(): Boolean {
        showExitConfirm()
        return true
    }

    /**
     * Detaching the listener stops keyboard callbacks from reaching views after teardown.
     */
    override fun onDestroy() {
        keyboardHelper?.setListener(null)
        keyboardHelper = null
    }
}
