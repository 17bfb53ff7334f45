/*
 * Takes the follow result for UserHomeActivityV3, posts a FollowEvent for targetUid, records the
 * state through AppUtil, and updates the follow button unless the activity is finishing.
 */
package app.callback

import android.widget.ImageView
import app.AppUtil
import app.res2.IdRes
import org.greenrobot.eventbus.EventBus
import callbacks.PermissionCallback
import com.galnovo.common.event.FollowEvent
import com.galnovo.main.activity.UserHomeActivityV3

class FollowCallback(
    val activity: UserHomeActivityV3
    ) : PermissionCallback<Int>() {
        override fun onResult(result: Int?) {
            val isAttention = (result as Number).toInt()
            EventBus.getDefault()
                    .post(
                        FollowEvent(
                            activity.targetUid,
                            isAttention
                        )
                    )
            AppUtil.setFollowState(isAttention)
            if (!activity.isFinishing) {
                val v =
                    activity.findCachedViewById(IdRes.user_home_v3_activity_follow_button) as ImageView
                // The button is selected for any value other than 1, e.g. 0 selects it and 1
                // deselects it.
                v.isSelected = 1 != isAttention
            }
        }
    }
