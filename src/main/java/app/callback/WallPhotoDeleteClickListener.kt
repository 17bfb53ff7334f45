/*
 * Deletes the wall photo at index after the user confirms in a one-item dialog. It shows a loading
 * dialog and stores it on the activity, then sends uid, token and the photo id to the delete
 * endpoint. DeleteWallCallback gets the reply together with a MyInfoPhotoGridUpdater.
 */
package app.callback

import android.view.View
import app.NoDoubleClickListener
import app.config.CommonAppConfig
import app.res.R
import com.galnovo.common.http.HttpClient
import com.galnovo.common.utils.DialogUitl
import com.galnovo.main.activity.MyInfoEditActivity

class WallPhotoDeleteClickListener(
    val a: MyInfoEditActivity,
    val index: Int
) : NoDoubleClickListener() {

    override fun onNoDoubleClick(v: View?) {
        DialogUitl.showStringArrayDialog(
            a.mContext,
            arrayOf(R.string.confirm),
            true,
            DialogItemClickListener {
                // Nothing happens if the edit data, the wall, the photos or the id is null. index
                // must lie within photos.
                a.editBean?.wall?.photos?.get(index)?.id?.let {
                    val updater = MyInfoPhotoGridUpdater(this)
                    val dialog = DialogUitl.loadingDialog(a.mContext)
                    a.dialog = dialog
                    dialog.show()
                    HttpClient.getInstance().get("Wall.DelEditWall", "delEditWall")
                        .params("uid", CommonAppConfig.getInstance().uid)
                        .params("token", CommonAppConfig.getInstance().token)
                        .params("wallid", it)
                        .execute(DeleteWallCallback(a, updater))
                }
            }
        )

    }
}
