/*
 * This removes the wall photo at owner.index from the edit bean and redraws every photo slot from
 * that index to the last slot. Removal shifts later photos left by one, so each of those slots
 * must pick up its new photo. Each slot shows either a thumbnail with the close icon or a grey
 * placeholder with the add icon, and selected records which one.
 */
package app.callback

import android.view.View
import image.ImageLoader
import app.res2.ColorRes
import app.res2.DrawableIds
import app.config.AppColors

class MyInfoPhotoGridUpdater(
    private val owner: WallPhotoDeleteClickListener
) : () -> Unit {

    override fun invoke() {

        // 1. 删除对应位置数据
        if (owner.index < (owner.a.editBean?.wall?.photos?.size ?: 0)) {
            owner.a.editBean?.wall?.photos?.removeAt(owner.index)
        }

        // 2. 刷新该位置及之后的 Slot
        var i = owner.index
        // Example: photos [A,B,C] with index 1 removes B. Slot 1 then shows C, and slot 2 and any
        // later slots show placeholders.
        while (i < owner.a.photoSlots.size) {

            val photos = owner.a.editBean?.wall?.photos

            // A null photos list makes every redrawn slot empty.
            val hasPhoto = photos != null && i < photos.size

            if (hasPhoto) {

                ImageLoader.load(
                    owner.a,
                    owner.a.editBean?.wall?.photos?.get(i)?.thumb,
                    DrawableIds.image_place_holder_big,
                    owner.a.photoSlots[i].photoImage
                )

                // 隐藏加号
                owner.a.photoSlots[i].addIcon?.visibility = View.GONE

                // 显示编辑图标
                owner.a.photoSlots[i].closeIcon?.visibility = View.VISIBLE

                // 标记已有图片
                owner.a.photoSlots[i].selected = true

            } else {

                // 显示占位图
                ImageLoader.displayWithColor(
                    owner.a,
                    null,
                    owner.a.photoSlots[i].photoImage,
                    AppColors.color_999999,
                    ColorRes.info_edit_image_place_holder
                )

                // 显示加号
                owner.a.photoSlots[i].addIcon?.visibility = View.VISIBLE

                // 隐藏编辑图标
                owner.a.photoSlots[i].closeIcon?.visibility = View.GONE

                // 标记无图片
                owner.a.photoSlots[i].selected = false
            }

            i++
        }
    }
}
