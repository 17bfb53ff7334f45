package evaluation

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import app.res3.ChatV2Ids
import app.res3.LayoutIds
import app.res3.ResStrings

/**
 * The reward offered for rating a call: shows the coins (score) to claim. The claim button hands
 * the dialog to onClaim (which claims and dismisses it); closing dismisses it and calls onClose.
 * scenario 0 is the rating of a call; source tells where the offer was made (kept for the claim).
 */
class ConfirmationDialog(
    context: Context,
    val scenario: Int,
    val score: Int,
    private val onClaim: (AppCompatDialog) -> Unit,
    private val onClose: () -> Unit,
    val source: Int
) : AppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.dialog_evaluation_award)
        setCancelable(false)
        findViewById<TextView>(ChatV2Ids.award_coin)?.text =
            context.getString(ResStrings.evaluation_award_coin, score)
        findViewById<View>(ChatV2Ids.award_claim)?.setOnClickListener { onClaim(this) }
        findViewById<View>(ChatV2Ids.award_close)?.setOnClickListener {
            dismiss()
            onClose()
        }
    }
}
