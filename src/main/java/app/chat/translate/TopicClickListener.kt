package app.chat.translate

import adapter.AdapterViewHolder
import com.galnovo.im.bean.ImMessageBean
import im.R
import listener.PermissionCallback

/**
 * Answer of a match-chat translation: the text is shown under the message; no text marks the row
 * as tried (isTranslated) and hides the translation views, so it is not asked again.
 */
class TopicClickListener(
    private val bean: ImMessageBean,
    private val holder: AdapterViewHolder
) : PermissionCallback() {
    override fun onResult(result: Any?) {
        val text = result as? String
        if (!text.isNullOrEmpty()) {
            holder.setVisible(R.id.tv_translate, true)
            holder.setVisible(R.id.view_line, true)
            holder.setVisible(R.id.dot_loading, false)
            holder.setText(R.id.tv_translate, text)
        } else {
            bean.isTranslated = true
            holder.setVisible(R.id.tv_translate, false)
            holder.setVisible(R.id.view_line, false)
            holder.setVisible(R.id.dot_loading, false)
        }
    }
}
