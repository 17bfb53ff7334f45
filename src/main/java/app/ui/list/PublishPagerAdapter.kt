/*
 * Supplies pages for a ViewPager in one of three modes fixed at construction: feed photos, items
 * being prepared for publishing, or a ready-made list of fragments. The untyped items field is
 * cast in every method according to type, so its real element class must match the mode. In photo
 * and preview modes getItem creates a new fragment on each call and passes the image location as
 * the ARGS_PATH argument. In fragment mode the stored fragments themselves are returned.
 */
package app.ui.list

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.feed.BaseLazyFragment
import app.feed.FeedPhotoFragment
import app.feed.PhotoPreviewFragment
import com.galnovo.main.bean.FeedInfo
import com.galnovo.main.bean.FeedPublishItemData
import app.pager.PagerAdapterBase

class PublishPagerAdapter : PagerAdapterBase {



    // 0: feed photos, 1: items being published, otherwise a list of fragments
    val type: Int
    /**
     * Starts as an empty ArrayList so modes 0 and 1 can be filled later through addItems. The
     * fragment-mode constructor replaces it with the given list.
     */
    var items: Any = ArrayList<Any>()

    constructor(fragmentManager: FragmentManager, type: Int) : super(fragmentManager) {
        this.type = type
    }

    constructor(
        fragmentManager: FragmentManager,
        behavior: Int,
        items: List<Any>
    ) : super(fragmentManager, behavior) {
        // This constructor always selects fragment mode, whatever the list holds.
        this.type = 2
        this.items = items
    }


    override fun getCount(): Int {
        return when (type) {
            0 -> {
                (items as ArrayList<FeedInfo.FeedPhotoInfo>).size
            }
            1 -> {
                (items as ArrayList<FeedPublishItemData>).size
            }
            else -> {
                (items as List<BaseLazyFragment>).size
            }
        }
    }

    override fun getItem(position: Int): Fragment {
        when (type) {
            0 -> {
                // Mode 0 shows the large size of each feed photo.
                val url: String = (items as ArrayList<FeedInfo.FeedPhotoInfo>)[position].large
                val fragment = FeedPhotoFragment()
                val bundle = Bundle()
                bundle.putString("ARGS_PATH", url)
                fragment.arguments = bundle
                return fragment
            }
            1 -> {
                // Mode 1 passes the item's uri as a string.
                val url = (items as ArrayList<FeedPublishItemData>)[position].uri.toString()
                val fragment = PhotoPreviewFragment()
                val bundle = Bundle()
                bundle.putString("ARGS_PATH", url)
                fragment.arguments = bundle
                return fragment
            }
            else -> {
                return (items as List<BaseLazyFragment>)[position]
            }
        }
    }

    /**
     * Appends to the current list without notifying the pager, so callers must notify it
     * afterwards. The ArrayList cast requires the stored list to be an ArrayList.
     */
    fun addItems(list: List<Any>) {
        when (type) {
            0 -> {
                (items as ArrayList<FeedInfo.FeedPhotoInfo>).addAll(list as List<FeedInfo.FeedPhotoInfo>)
            }
            else -> {
                (items as ArrayList<Any>).addAll(list)
            }
        }
    }

}
