/*
 * Routes taps from the publish grid. A photo tap opens a photo preview with the whole list and the
 * tapped index. A video tap opens a video preview with that item's path. The add tap depends on
 * publishType: 1 opens the image picker, 2 opens the video picker, and any other value asks the
 * user to choose. That choice sets publishType, maxCount and the adapter's selection mode before
 * it opens the picker.
 */
package app.callback

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.res.R
import app.ui.list.PublishPhotoAdapter
import com.galnovo.common.utils.DialogUitl
import com.galnovo.main.activity.FeedPreviewPhotoActivity
import com.galnovo.main.activity.FeedPreviewVideoActivity
import com.galnovo.main.activity.FeedPublishActivity

class FeedPublishClickListener(private val a: FeedPublishActivity) : PublishPhotoAdapter.PhotoActionListener {
    override fun onPhotoClick(view: View, position: Int) {
        val intent = Intent(a, FeedPreviewPhotoActivity::class.java)
        val bundle = Bundle()
        // If the adapter is null, the preview receives a null list.
        bundle.putParcelableArrayList("BUNDLE_PATHS", a.adapter?.photos)
        bundle.putInt("BUNDLE_CURRENT_POSITION", position)
        intent.putExtras(bundle)
        a.startActivity(intent)
    }

    override fun onAddClick(view: View) {
        val photos = a.adapter?.photos
        if (photos != null) {
            // Once every item is removed, the type resets to 0, so the next add asks again instead
            // of staying on the last media type.
            if (photos.size == 0) {
                a.publishType = 0
            }
        }
        when (a.publishType) {
            1 -> {
                FeedPublishActivity.openImagePicker(a)
            }
            2 -> FeedPublishActivity.openVideoPicker(a)
            else -> {
                DialogUitl.showStringArrayDialog(
                    a.mContext, arrayOf(R.string.dynamic_img, R.string.dynamic_video), true,
                    object : DialogUitl.ItemClickListener {
                        override fun onItemClick(text: String?, tag: Int) {
                            if (tag == R.string.dynamic_img) {
                                // Images allow up to six picks with multi-select, while video
                                // below allows one pick with single choice.
                                a.maxCount = 6
                                a.publishType = 1

                                //设置支持多选
                                a.adapter?.let {
                                    it.singleChoice = false
                                }
                                FeedPublishActivity.openImagePicker(a)
                            } else if (tag == R.string.dynamic_video) {
                                a.maxCount = 1
                                a.publishType = 2

                                //设置只能单选
                                a.adapter?.let {
                                    it.singleChoice = true
                                }
                                FeedPublishActivity.openVideoPicker(a)
                            }
                        }
                    }
                )
            }
        }
    }

    override fun onVideoClick(view: View, position: Int) {
        val intent = Intent(a, FeedPreviewVideoActivity::class.java)
        val bundle = Bundle()
        // position must lie within photos, and a null adapter or list puts a null path in the
        // bundle.
        val photo = a.adapter?.photos?.get(position)
        bundle.putString("BUNDLE_PATHS", photo?.path)
        intent.putExtras(bundle)
        a.startActivity(intent)
    }
}
