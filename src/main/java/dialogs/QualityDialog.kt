package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.galnovo.flipchat.R

/**
 * Shown during a call when the video has been poor for a while: end the call, or carry on.
 */
class QualityDialog : DialogFragment() {

    interface Callback {
        fun onEndCall()
        fun onContinue()
    }

    var callback: Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_quality, container, false)
        root.findViewById<View>(R.id.quality_end_call).setOnClickListener { callback?.onEndCall() }
        root.findViewById<View>(R.id.quality_continue).setOnClickListener { callback?.onContinue() }
        return root
    }
}
