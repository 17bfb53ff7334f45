/*
 * Displays the image from the "imgPath" extra and keeps the "id" extra as photoId. Tapping the
 * press image closes the screen, and the edit image opens a one-item delete menu whose clicks go
 * to AlbumItemClickListener.
 */
package com.galnovo.main.activity

import android.app.Dialog
import android.widget.ImageView
import app.callback.AlbumItemClickListener
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import com.galnovo.common.arch.AbsActivity
import com.galnovo.common.utils.DialogUitl

/**
 * <pre>
 *     desc   : AlbumDetailActivity
 * </pre>
 */
class AlbumDetailActivity :AbsActivity(){
    override fun getLayoutId(): Int {
        return LayoutRes.activity_album_detail
    }
    @JvmField var photoId: String? = null
    var deleteDialog: Dialog? = null
    override fun main() {
        val url=intent.getStringExtra("imgPath")
        photoId=intent.getStringExtra("id")
        findViewById<ImageView>(IdRes.iv_press).setOnClickListener {
            finish()
        }
        com.bumptech.glide.Glide.with(this).load(url).into(findViewById<ImageView>(IdRes.iv))
        findViewById<ImageView>(IdRes.iv_edit).setOnClickListener {
            // The dialog is built on the first tap and reused afterwards, so repeated taps show
            // the same instance.
            if (deleteDialog == null) {
                deleteDialog = DialogUitl.getStringArrayDialog(
                    mContext, arrayOf(StringRes.delete), true,
                    AlbumItemClickListener(this@AlbumDetailActivity)
                )
            }
            deleteDialog?.show()
        }
    }
}
