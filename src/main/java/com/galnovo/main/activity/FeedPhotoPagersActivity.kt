/*
 * Shows a feed's photos in a full-screen, swipeable, read-only viewer, with the delete button
 * hidden. initNestedContent fills a PublishPagerAdapter (mode 0) from "BUNDLE_PHOTO_URLS", jumps
 * to "BUNDLE_CURRENT_POSITION" and writes an "n/total" label. currentPosition links setup and
 * onPageSelected: when the page changes, the zoom of the page being left is reset before
 * currentPosition moves on. The back button and onClose both finish the activity.
 */
package com.galnovo.main.activity

import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.ui.list.PublishPagerAdapter
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.matisse.internal.ui.widget.MyImageViewTouch
import app.feed.FeedPhotoFragment
import res.R
import touch.BackListener

class FeedPhotoPagersActivity : CommonBaseActivity(), ViewPager.OnPageChangeListener, BackListener {
    private lateinit var pageIndexView: TextView
    private lateinit var pager: ViewPager
    private var pagerAdapter: PublishPagerAdapter? = null
    /**
     * A value of -1 means no page has been recorded yet, and onPageSelected skips the zoom reset
     * while it is -1.
     */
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
        findViewById<View>(R.id.delete_button).visibility = View.GONE
        pageIndexView = findViewById(R.id.page_index)
        pager = findViewById(R.id.pager)
        pager.addOnPageChangeListener(this)
        pagerAdapter = PublishPagerAdapter(supportFragmentManager, 0)
        pager.adapter = pagerAdapter
        val bundle = intent.extras
        if (bundle != null) {
            val uriList = bundle.getParcelableArrayList<Parcelable>("BUNDLE_PHOTO_URLS")
            if (uriList != null) {
                pagerAdapter?.addItems(uriList)
                pagerAdapter?.notifyDataSetChanged()
                // The position defaults to 0 if the key is missing, and the label is 1-based:
                // position 2 of 5 photos shows "3/5".
                val currentPosition = bundle.getInt("BUNDLE_CURRENT_POSITION", 0)
                // If the pager reports this jump as a selection, onPageSelected still sees -1 and
                // resets nothing, and the next two lines then set the label and the field
                // directly.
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
            // This gets the fragment of the page being left, so its zoom is cleared before the
            // user returns to it.
            val item = pagerAdapter?.instantiateItem(pager, currentPosition) as FeedPhotoFragment
            val imageViewTouch: MyImageViewTouch? =
                item.view?.findViewById(R.id.imageView)
            if (imageViewTouch != null) {
                imageViewTouch.resetDisplay()
            }
        }
        currentPosition = position
        // The total comes from the adapter count, so the label follows the adapter rather than the
        // original list.
        pageIndexView.text = "${currentPosition + 1}/${pagerAdapter?.count}"
    }

    override fun isFullScreenPhoto(): Boolean {
        return true
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }
}
