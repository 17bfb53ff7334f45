/*
 * Previews the photos being prepared for a publish and lets the user delete the photo on screen.
 * Setup matches the feed photo viewer but uses PublishPagerAdapter mode 1 and the "BUNDLE_PATHS"
 * list. Delete posts a FeedPublishDeleteItemEvent with currentPosition on the default EventBus and
 * then closes, leaving the listener to remove the item. onPageSelected keeps currentPosition
 * pointing at the visible page, so the delete targets the page the user sees.
 */
package com.galnovo.main.activity

import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.ui.list.PublishPagerAdapter
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.event.FeedPublishDeleteItemEvent
import app.feed.PhotoPreviewFragment
import org.greenrobot.eventbus.EventBus
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import res.R
import touch.BackListener

class FeedPreviewPhotoActivity : CommonBaseActivity(), ViewPager.OnPageChangeListener, BackListener {
    private lateinit var pageIndexView: TextView
    private lateinit var pager: ViewPager
    private var pagerAdapter: PublishPagerAdapter? = null
    private var currentPosition = -1

    override fun getLayoutId(): Int = R.layout.activity_feed_preview_photo

    override fun onClose() {
        finish()
    }

    override fun canSwipeBack(): Boolean {
        return false
    }

    override fun initNestedContent() {
        super.initNestedContent()
        findViewById<View>(R.id.btn_back).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.delete_button).setOnClickListener {
            // currentPosition stays -1 when no list was passed; in that case delete only closes
            // the screen without posting an event.
            if (-1 != this.currentPosition) {
                // The index matches the order of the list passed in, because addItems received it
                // as is.
                EventBus.getDefault().post(FeedPublishDeleteItemEvent(this.currentPosition))
            }
            finish()
        }

        pageIndexView = findViewById(R.id.page_index)
        pager = findViewById(R.id.pager)
        pager.addOnPageChangeListener(this)
        pagerAdapter = PublishPagerAdapter(supportFragmentManager, 1)
        pager.adapter = pagerAdapter
        val bundle = intent.extras
        if (bundle != null) {
            val uriList = bundle.getParcelableArrayList<Parcelable>("BUNDLE_PATHS")
            if (uriList != null) {
                pagerAdapter?.addItems(uriList)
                pagerAdapter?.notifyDataSetChanged()
                // The position defaults to 0, so the label reads "1/n" when no position is given.
                val currentPosition = bundle.getInt("BUNDLE_CURRENT_POSITION", 0)
                pager.setCurrentItem(currentPosition, false)
                pageIndexView.text = "${currentPosition + 1}/${uriList.size}"
                this.currentPosition = currentPosition
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        if (-1 != currentPosition && currentPosition != position) {
            // This fetches the fragment of the page being left, to reset its zoom before
            // currentPosition changes.
            val item = pagerAdapter?.instantiateItem(pager, currentPosition) as PhotoPreviewFragment
            // Unlike the nullable lookup in the feed photo viewer, this cast requires the fragment
            // view and its image view to exist.
            val imageViewTouch: ImageViewTouch = item.view?.findViewById<View>(R.id.image_view) as ImageViewTouch
            imageViewTouch.resetDisplay()
        }
        currentPosition = position
        // For example, selecting index 0 out of 4 pages shows "1/4".
        pageIndexView.text = "${currentPosition + 1}/${pagerAdapter?.count}"
    }

    override fun isFullScreenPhoto(): Boolean {
        return true
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }
}
