/*
 * Feeds an album strip where position 0 is always an add cell, followed by one cell for each entry
 * in albums. The add cell, view type 744, shows the current user's avatar thumbnail and an
 * auto-scrolling UltraViewPager. Album cells, type 745, show a thumbnail, a video icon and a coin
 * marker. Both cell kinds send their clicks through clickListener, using the AdapterListener
 * interface declared on MainMeV3Adapter.
 */
package com.galnovo.main.adapter

import app.call.UserHelper
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.galnovo.common.custom.ultraviewpager.UltraViewPager
import com.galnovo.main.bean.MainMeCommonDisplayInfoBean
import image.ImageLoader
import app.res2.IdRes
import app.res2.LayoutRes
import app.ui.list.AlbumAddPagerAdapter
import app.NoDoubleClickListener

class MainMeV2AlbumAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * A null list still yields the add cell alone.
     */
    var albums : ArrayList<MainMeCommonDisplayInfoBean>? = null
    var clickListener : MainMeV3Adapter.AdapterListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
         val holder: RecyclerView.ViewHolder = when(viewType){
             744 -> {
                 AddAlbumViewHolder(LayoutInflater.from(context).inflate(LayoutRes.item_main_me_v2_album_add, parent, false)).apply {
                     // Marked non-recyclable so RecyclerView does not put this holder back in the
                     // pool for reuse.
                     this.setIsRecyclable(false)
                 }
             }
            else -> {
                AlbumItemViewHolder(LayoutInflater.from(context).inflate(LayoutRes.item_main_me_v2_album_normal, parent, false))
            }
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
       return if(position==0) 744 else 745
    }

    override fun getItemCount(): Int {
        // The extra one is the add cell; for example, 3 albums give 4 items.
        return (albums?.size?:0)+1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       if(holder is AddAlbumViewHolder){
           ImageLoader.loadAvatar(context, UserHelper.getCurrentUser("CommonAppConfig.getInstance()")?.avatarThumb,holder.avatarView)
           holder.viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
           // Loops infinitely only when the current user's sex is 2; a null user gives false.
           holder.viewPager.setInfiniteLoop( if(UserHelper.getCurrentUser("CommonAppConfig.getInstance()")?.sex == 2) true else false)
           // Pages advance every 2500 ms.
           holder.viewPager.setAutoScroll(2500)
           holder.viewPager.setAdapter(AlbumAddPagerAdapter())

           holder.itemView.setOnClickListener(object : NoDoubleClickListener(){
               override fun onNoDoubleClick(v: View?) {
                    clickListener?.onTopAvatarClick()
               }
           })
       }else if(holder is AlbumItemViewHolder){
           // Shifted by one for the add cell, so position 1 reads albums[0].
           val data = albums?.get(position-1)
           ImageLoader.load(context, data?.thumb, holder.imageView)
           // Type 2 marks a video entry.
           if (data?.type==2){
               holder.videoIconView.visibility = View.VISIBLE
           }else{
               holder.videoIconView.visibility = View.GONE
           }
           // A null data or coin also differs from "0", so the coin group shows in that case too.
           if("0" != data?.coin){
               holder.coinGroup.visibility = View.VISIBLE
           }else{
               holder.coinGroup.visibility = View.GONE
           }
           holder.itemView.setOnClickListener(object : NoDoubleClickListener(){
               override fun onNoDoubleClick(v: View?) {
                    // A click with no data is ignored.
                    if(data!=null)
                        clickListener?.onCommonItemClick(data)
               }
           })
       }
    }

    class AlbumItemViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val imageView = itemView.findViewById<ImageView>(IdRes.main_me_v2_album_normal_item_image)
        val videoIconView = itemView.findViewById<ImageView>(IdRes.main_me_v2_album_normal_item_video_icon)
        val coinGroup = itemView.findViewById<Group>(IdRes.main_me_v2_album_normal_item_coin_group)
    }
    class AddAlbumViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val avatarView = itemView.findViewById<ImageView>(IdRes.main_me_v2_album_add_item_avatar)
        val viewPager = itemView.findViewById<UltraViewPager>(IdRes.main_me_v2_album_add_item_viewPager)
    }
}
