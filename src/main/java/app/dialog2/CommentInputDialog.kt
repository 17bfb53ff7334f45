/*
 * Shows a bottom-sheet comment editor capped at 140 characters, optionally topped by a row of
 * quick-reply chips, and reports to a CommentListener. newInstance packs the start-up flags and
 * text into the arguments bundle. onCreateDialog reads that bundle, builds the views and wires a
 * TextWatcher that keeps the length counter and send button in step, and onStart forces the sheet
 * fully open. Typing, appendQuickWord and the initial text all end in updateSendButton, which
 * caches the last state in sendEnabled. Sending hands trimmed text to onSend, and dismissal hands
 * the current text, or an empty string when a hint was set, to onDismissed.
 */
package app.dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.DensityUtils
import app.NoDoubleClickListener
import app.ViewUtils
import app.res2.ColorRes
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import app.res2.StyleRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galnovo.common.widget.roundwidget.OhRoundTextView
import com.galnovo.common.widget.roundwidget.OhRoundViewDrawable
import player.CountdownTextUtil

class CommentInputDialog : BottomSheetDialogFragment() {

    interface CommentListener {
        fun onSend(text: String)
        fun onDismissed(dlg: DialogInterface, currentContent: String)
    }

    /**
     * Assigned in onCreateDialog. appendQuickWord and onDismiss read it, so both need the dialog
     * to have been created first, or the lateinit access throws.
     */
    lateinit var editText: EditText
    private lateinit var contentLength: TextView
    private lateinit var sendButton: TextView

    var listener: CommentListener? = null

    /**
     * Null until the first updateSendButton call, so that first call always paints the background
     * whatever its argument. After that, the color is only repainted when the state flips.
     */
    private var sendEnabled: Boolean? = null
    /**
     * Set only when a non-empty hint was supplied. onDismiss then reports an empty string instead
     * of the edited text.
     */
    private var hintApplied = false

    private fun updateSendButton(enabled: Boolean) {
        if (enabled != sendEnabled) {
            (sendButton.background as OhRoundViewDrawable).setBgData(
                ColorStateList.valueOf(
                    activity!!.getColor(
                        if (enabled) ColorRes.common_dialog_confirm_button_bg_color else ColorRes.color_DDDDDD
                    )
                )
            )
            sendEnabled = enabled
        }
    }

    // Appends a quick word to the input only if the result still fits within MAX_LENGTH
    fun appendQuickWord(word: String) {
        // Uses the raw, untrimmed length. With 138 characters already entered, a three-letter word
        // gives 141, which exceeds 140, so nothing is appended and the counter is left alone.
        val total = editText.text.length + word.length
        if (MAX_LENGTH >= total) {
            // setText fires the TextWatcher, which writes the trimmed length to the counter and
            // sets the button. The next lines then move the cursor to the end and overwrite the
            // counter with the untrimmed total.
            editText.setText(StringBuilder().append(editText.text.toString()).append(word).toString())
            editText.setSelection(editText.text?.length?:0)
            contentLength.text = "${total}/${MAX_LENGTH}"
            // Enabled here whatever the appended word holds, overriding the watcher's non-blank
            // check that ran during setText.
            updateSendButton(true)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the themed BottomSheetDialog when attached to an activity, and otherwise falls back
        // to the superclass dialog, cast to BottomSheetDialog.
        val dialog =
            if (activity!= null)
                BottomSheetDialog(activity!!, StyleRes.CommentBottomSheetStyle)
            else
                super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        val rootView = View.inflate(context, LayoutRes.dialog_feed_comment_input, null)

        //快捷回复
        val quickWordsArea = rootView.findViewById<View>(IdRes.quick_words_area)
        // Missing arguments and a missing key both mean no quick words.
        val needShowQuickWords = arguments?.getBoolean(NEED_SHOW_QUICK_WORDS, false) ?: false
        if (needShowQuickWords) {
            quickWordsArea.visibility = View.VISIBLE
            val container =
                rootView.findViewById<LinearLayout>(IdRes.quick_words_container)
            activity?.let {
                // Each word chip is an outlined pill whose text and stroke use the confirm-button
                // color. Sizes pass through DensityUtils.dp: height from 50/2 = 25, corner radius
                // from 50/2 - 12 = 13, plus 12 for side padding, 1 for the stroke and 6 for the
                // trailing margin.
                fun addQuickWords(word: String) {
                    val textView = OhRoundTextView(it)
                    textView.setTextColor(
                        it.getColor(ColorRes.common_dialog_confirm_button_bg_color)
                    )
                    textView.setPadding(DensityUtils.dp(it, 12), 0, DensityUtils.dp(it, 12), 0)
                    val bg = textView.background as OhRoundViewDrawable
                    bg.setStroke(DensityUtils.dp(it, 1), ColorStateList.valueOf(
                        it.getColor(ColorRes.common_dialog_confirm_button_bg_color)
                    ))
                    bg.cornerRadius = DensityUtils.dp(it, 50/2 - 12).toFloat()
                    textView.includeFontPadding = false
                    textView.textSize = 13f
                    textView.gravity = Gravity.CENTER
                    textView.text = word
                    val height = DensityUtils.dp(it, 50/2)
                    val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
                    lp.marginEnd = DensityUtils.dp(it, 6)
                    container.addView(textView, lp)

                    // The click handler is built from this fragment and the chip view.
                    textView.setOnClickListener(CopyTextClickListener(this, textView))
                }

                // Same size and spacing as a word chip, but filled with a light background, with
                // no stroke and empty text. Its click goes to CommentCountClickListener instead.
                fun addEmptyWord() {
                    val textView = OhRoundTextView(it)
                    textView.setPadding(DensityUtils.dp(it, 12), 0, DensityUtils.dp(it, 12), 0)
                    val bg = textView.background as OhRoundViewDrawable
                    bg.setBgData(ColorStateList.valueOf(
                        it.getColor(ColorRes.color_f6f6f6)
                    ))
                    bg.cornerRadius = DensityUtils.dp(it, 50/2 - 12).toFloat()
                    textView.includeFontPadding = false
                    textView.textSize = 13f
                    textView.gravity = Gravity.CENTER
                    textView.text = ""
                    val height = DensityUtils.dp(it, 50/2)
                    val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
                    lp.marginEnd = DensityUtils.dp(it, 6)
                    container.addView(textView, lp)

                    textView.setOnClickListener(CommentCountClickListener(this, textView))
                }

                // Chips are added in this fixed order, ten in all: four worded ones interleaved
                // with six blank ones.
                addQuickWords(getString(StringRes.feed_comment_quick_word_awesome))
                addQuickWords(getString(StringRes.feed_comment_quick_word_good))
                addEmptyWord()
                addQuickWords(getString(StringRes.feed_comment_quick_word_wow))
                addEmptyWord()
                addEmptyWord()
                addQuickWords(getString(StringRes.feed_comment_quick_word_attractive))
                addEmptyWord()
                addEmptyWord()
                addEmptyWord()
            }
        } else {
            quickWordsArea.visibility = View.GONE
        }


        editText = rootView.findViewById(IdRes.editText)
        val initContent = arguments?.getString(CURRENT_CONTENT)
        val hint = arguments?.getString(HINT)
        // The initial text is set before the watcher below is attached, so it does not fire while
        // contentLength and sendButton are still unassigned. The cursor is then placed at the end.
        editText.setText(initContent?:"")
        editText.setSelection(editText.text?.length?:0)
        editText.requestFocus()
        if (!TextUtils.isEmpty(hint)) {
            editText.hint = hint
            hintApplied = true
        }
        editText.addTextChangedListener(object: TextWatcher {
            private var selectionStart: Int = 0
            private var selectionEnd: Int = 0
            override fun afterTextChanged(s: Editable) {
                selectionStart = editText.selectionStart
                selectionEnd = editText.selectionEnd

                // Over the limit, the one character just before the cursor is removed. At 141
                // characters with the cursor at the end, delete(140, 141) brings the text back to
                // 140. With the cursor at position 0, nothing is removed.
                if (s.length > MAX_LENGTH) {
                    if (selectionStart > 0) {
                        s.delete(selectionStart - 1, selectionEnd)
                        // Writing the shortened text back and moving the cursor to the end fires
                        // this watcher again.
                        editText.setText(s)
                        editText.setSelection(s.length)
                    }
                }

                // The counter and the button go by the trimmed text, so input made only of spaces
                // shows 0/140 and leaves sending disabled.
                val textStr = s.toString().trim()
                contentLength.text = "${textStr.length}/${MAX_LENGTH}"
                updateSendButton(textStr.isNotEmpty())
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        contentLength = rootView.findViewById(IdRes.content_length)
        // Seeds the counter from the untrimmed initial length, zero when there is none, before any
        // edit updates it.
        CountdownTextUtil.setCountdownText(StringBuilder(), initContent?.length?:0, "",contentLength)

        sendButton = rootView.findViewById(IdRes.send_button)
        ViewUtils.expandTouchArea(sendButton, 20)
        sendButton.setOnClickListener(object: NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                // Sends the trimmed text and skips blank input. The handler does not dismiss the
                // dialog itself.
                val input = editText.text.toString().trim()
                if (!TextUtils.isEmpty(input)) listener?.onSend(input)
            }
        })
        // The initial state uses the untrimmed length, so whitespace-only starting text enables
        // the button even though a click would send nothing.
        updateSendButton((initContent?.length?:0) > 0)

        dialog.setContentView(rootView)
        // After setContentView, the inflated view sits inside the sheet container, and that
        // container's background is made transparent.
        val parent = rootView.parent as View
        parent.setBackgroundColor(resources.getColor(android.R.color.transparent))

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Without a listener, there is nobody to notify. When a hint was applied, the reported
        // content is empty; otherwise it is the full untrimmed text.
        val content = listener ?: return
        content.onDismissed(dialog, if (hintApplied) "" else editText.text.toString())
    }

    override fun onStart() {
        super.onStart()
        val dialog: BottomSheetDialog = dialog as BottomSheetDialog
        // Looks up the sheet container by id and forces the expanded state each time the fragment
        // starts, so the sheet opens fully rather than at its collapsed height. If the container
        // is not found, the state is left unchanged.
        val bottomSheet = dialog.delegate.findViewById<FrameLayout>(IdRes.design_bottom_sheet)
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    companion object {

        /**
         * The upper bound enforced by appendQuickWord and the watcher, and shown as the counter's
         * denominator.
         */
        private const val MAX_LENGTH = 140

        /**
         * Argument-bundle keys written by newInstance and read in onCreateDialog.
         */
        private val NEED_SHOW_QUICK_WORDS = "needShowQuickWords"
        private val CURRENT_CONTENT = "currentContent"
        private val HINT = "hint"

        /**
         * A null currentContent or hint is stored as is. onCreateDialog then treats it as empty
         * text or as no hint.
         */
        @JvmStatic
        fun newInstance(
            needShowQuickWords: Boolean,
            currentContent: String?, hint: String?
        ): CommentInputDialog {
            val fragment =
                CommentInputDialog()
            val bundle = Bundle()
            bundle.putBoolean(NEED_SHOW_QUICK_WORDS, needShowQuickWords)
            bundle.putString(CURRENT_CONTENT, currentContent)
            bundle.putString(HINT, hint)
            fragment.arguments = bundle
            return fragment
        }

    }
}
