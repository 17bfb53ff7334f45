/*
 * Shows local videos in a four-column vertical grid. main sets up the list and then asks
 * LocalVideoPresenter to load local videos into a MediaListCallback. That callback receives this
 * activity and a new empty MediaBean list. adapter is public and exposed as a plain field for code
 * outside this class.
 */
package com.galnovo.main.activity

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.FinishClickListener
import app.callback.MediaListCallback
import com.galnovo.common.arch.AbsActivity
import com.galnovo.common.custom.ItemDecoration
import presenter.LocalVideoPresenter
import media.MediaAdapter
import res.R

class ChooseMediaActivity : AbsActivity() {

    var mediaLoader: LocalVideoPresenter?=null
    @JvmField
    var adapter: MediaAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_choose_media

    override fun main() {
        // setHasFixedSize tells RecyclerView that changes to its items do not change its own size,
        // so it can skip full relayouts.
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
        val itemDecoration = ItemDecoration(mContext, 0, 1f, 1f)
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(itemDecoration)
        mediaLoader = LocalVideoPresenter()
        val list = ArrayList<com.galnovo.main.bean.MediaBean>()
        mediaLoader?.loadLocalVideos(MediaListCallback(this, list))

        findViewById<ImageView>(R.id.btn_back).setOnClickListener(FinishClickListener(this))
    }

}
