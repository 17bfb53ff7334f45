/*
 * Bottom-sheet editor for one text, prefilled from the "currentContent" argument with the caret at
 * the end. A watcher enables the submit button only while the trimmed text is non-empty.
 * Submitting passes the trimmed text to the listener and dismisses. Every dismissal, whether
 * submitted or not, is also reported through the listener's onDismiss.
 */
package app.dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.NoDoubleClickListener
import listener.ContentInputListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import res.R

class EditAboutMeDialog : BottomSheetDialogFragment() {

    private lateinit var editText: EditText
    private lateinit var submitButton: TextView
    var listener: ContentInputListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the custom sheet style when attached to an activity; otherwise the superclass
        // dialog is cast and assumed to be a BottomSheetDialog.
        val dialog: BottomSheetDialog = if (activity != null) {
            BottomSheetDialog(activity!!, R.style.CommentBottomSheetStyle)
        } else {
            super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        }

        val contentView: View = View.inflate(context, R.layout.dialog_my_info_edit_about_me, null)
        editText = contentView.findViewById(R.id.my_info_edit_about_me_dialog_editText)
        val currentContent: String? = arguments?.getString("currentContent")
        editText.setText(currentContent ?: "")
        val text: Editable? = editText.text
        // Places the caret after the prefilled text; with no text the position is 0.
        editText.setSelection(text?.length ?: 0)
        editText.requestFocus()
        // The watcher refers to submitButton, which is assigned below; it only fires on later
        // edits, so the button keeps its layout-defined enabled state until the first change.
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val content: String = s.toString().trim()
                submitButton.isEnabled = content.isNotEmpty()
                submitButton.invalidate()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        submitButton =
            contentView.findViewById(R.id.my_info_edit_about_me_dialog_submit_button)
        submitButton.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Sends the trimmed text, so "  hi " is delivered as "hi".
                listener?.onContentInput(editText.text.toString().trim())
                dismiss()
            }

        })
        dialog.setContentView(contentView)
        // The parent is the sheet container that setContentView wrapped around the layout; making
        // it transparent leaves only the layout's own background visible.
        val parent = contentView.parent as View
        parent.setBackgroundColor(resources.getColor(android.R.color.transparent))
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Called after super so the listener sees the dismissal for both submit and cancel.
        listener?.onDismiss(dialog)
    }
}
