/*
 * Shows the user's private album as a three-column grid and opens a detail screen for a tapped
 * item. main reports page entry, wires the add button to ChooseMediaActivity and makes the back
 * image finish the activity. Each onResume sets a new layout manager and PrivateAlbumDataHelper on
 * the refresh view and reloads, so coming back from ChooseMediaActivity refreshes the grid.
 * onItemClick routes by media type, and onDestroy cancels the "getPrivacyAlbum" request.
 */
package com.galnovo.main.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.FeedApi
import app.callback.PrivateAlbumDataHelper
import com.galnovo.common.arch.AbsActivity
import com.galnovo.common.custom.CommonRefreshView
import com.galnovo.main.adapter.PrivacyAlbumAdapter
import com.galnovo.main.bean.PrivacyMediaBean
import stats.ActionEvent
import stats.PageStatEvent
import listener.ItemClickListener
import report.EventReporter
import app.res2.IdRes
import app.res2.LayoutRes
import java.util.HashMap

/**
 * 私密相册.
 */
class PrivateAlbumActivity : AbsActivity(),ItemClickListener<Any> {

    override fun getLayoutId(): Int {
        return LayoutRes.activity_private_album
    }

    var albumAdapter : PrivacyAlbumAdapter? = null

    override fun main() {
        EventReporter.report(PageStatEvent("01010050500", "enter", "", "", "", 22))
        findCachedView(IdRes.iv_add_album).run {
            (this as ImageView).setOnClickListener {
                EventReporter.report(ActionEvent("01010050501", 2))
                startActivity(Intent(this@PrivateAlbumActivity,ChooseMediaActivity::class.java))
            }
        }

        findCachedView(IdRes.iv_album).run {
            (this as ImageView).setOnClickListener {
                finish()
            }
        }

    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Lazily caches each view found by id. A null lookup is stored and retried on the next call,
     * and the !! then throws.
     */
    fun findCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cacheView = viewCache!![id]
        if (cacheView == null) {
            cacheView = findViewById(id)
            viewCache!![id] = cacheView
        }
        return cacheView!!
    }

    /**
     * Type 1 opens AlbumDetailActivity with the thumb as "imgPath" plus the id. Type 2 opens
     * AlbumVideoActivity with id, uid and href. A null bean or any other type opens nothing.
     */
    override fun onItemClick(bean: Any?, position: Int) {
        val bean = bean as PrivacyMediaBean?
        var intent : Intent? = null
        when(bean?.getType()){
            1->{
                intent = Intent(this,AlbumDetailActivity::class.java)
                intent!!.putExtra("imgPath",bean?.thumb)
                intent!!.putExtra("id",bean?.getId())
            }
            2->{
                intent = Intent(this,AlbumVideoActivity::class.java)
                intent!!.putExtra("id",bean?.getId())
                intent!!.putExtra("uid",bean?.getUid())
                intent!!.putExtra("href",bean?.getHref())
            }
        }
        if(intent != null)startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // The layout manager and data helper are replaced on every resume before initData reloads
        // the list.
        findCachedView(IdRes.refreshMedia).run {
            (this as CommonRefreshView).setLayoutManager(GridLayoutManager(mContext, 3, RecyclerView.VERTICAL,false))
            (this as CommonRefreshView).setDataHelper(PrivateAlbumDataHelper(this@PrivateAlbumActivity))
            (this as CommonRefreshView).initData()
        }
    }

    override fun onDestroy() {
        // Cancels the album request by its tag before the base teardown runs.
        FeedApi.cancel("getPrivacyAlbum")
        super.onDestroy()
    }


}
