/*
 * A dialog with a title, a content text and one button, built on BaseDialog through its overridden
 * hooks for window attributes, cancel behaviour, style and layout. The views are looked up in
 * onActivityCreated, then filled from the arguments keys "title", "content" and "btnContent"; a
 * missing or empty value keeps the layout's own text. Tapping the button dismisses the dialog and
 * then posts a report event.
 */
package app.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import app.config.IdRes
import app.config.LayoutRes
import app.config.StyleId
import stats.ReportEvent
import report.EventReporter
import app.NoDoubleClickListener
import app.ScreenDimenUtil

/**
 * 带有标题和按钮的dialog
 */
class SingleButtonDialog : BaseDialog() {

    /**
     * lateinit fields are assigned in onActivityCreated; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var actionButton: Button
    private lateinit var contentView: TextView
    private lateinit var titleView: TextView

    companion object{
        const val DEFAULT_CODE = 0
    }

    /**
     * The width is 88% of the screen width, cut to an Int: a 1080 px screen gives 950.4, so 950
     * px.
     */
    override fun setWindowAttributes(window: Window?) {
        if (window != null){
            window.setWindowAnimations(StyleId.bottomToTopAnim)
            val layoutParams = window.attributes
            layoutParams.width = (ScreenDimenUtil.getInstance().screenWidth * 0.88).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER
            window.attributes = layoutParams
        }
    }

    override fun canCancel(): Boolean = true

    override fun getDialogStyle(): Int = StyleId.dialog

    override fun getLayoutId(): Int = LayoutRes.dialog_common_single_button

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each cast throws if the id is missing from the layout or names a view of another type.
        actionButton = findViewById(IdRes.btn_action) as Button
        contentView = findViewById(IdRes.tv_content) as TextView
        titleView = findViewById(IdRes.tv_title) as TextView

        actionButton.setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(view: View?) {
                // The dialog is dismissed first; the report event is posted after that with a
                // fixed id and number.
                this@SingleButtonDialog.dismiss()
                EventReporter.post(ReportEvent("01010130301", 19))
            }

        })

        val title = arguments?.getString("title", null)
        val content = arguments?.getString("content", null)
        val btnContent = arguments?.getString("btnContent", null)
        if (!title.isNullOrEmpty()){
            titleView.text = title
        }
        if (!content.isNullOrEmpty()){
            contentView.text = content
        }
        if (!btnContent.isNullOrEmpty()){
            actionButton.text = btnContent
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
