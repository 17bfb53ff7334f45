/*
 * Binds ChatLiveBean entries into home-page "Following" tiles that show a cover, nickname, country
 * and online icon, and forwards row taps to RefreshAdapter's mOnItemClickListener.
 * onBindViewHolder tags each row with its position, and clickListener uses that tag to fetch the
 * bean from mList. The online icon depends on whether the current user, read from CommonAppConfig,
 * is VIP.
 */
package com.galnovo.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.common.adapter.RefreshAdapter;
import com.galnovo.one.bean.ChatLiveBean;

import app.config.CommonAppConfig;
import image.ImageLoader;
import app.res2.DrawableIds;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.purchase.IconRes;
import app.AppUtil;

/**
 * 主页Following
 */

public class MainHomeFollowAdapter extends RefreshAdapter<ChatLiveBean> {

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Quick repeat taps, as judged by AppUtil.isFastClick, are ignored.
            if ( !AppUtil.isFastClick() ) return ;
            Object tag = v.getTag();
            if (tag != null) {
                // The tag is the adapter position set in onBindViewHolder; it equals the index in
                // mList because this adapter has no header row.
                int position = (Integer) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        }
    };

    public MainHomeFollowAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainHomeFollowViewHolder(mInflater.inflate(LayoutRes.item_main_home_follow, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        MainHomeFollowViewHolder h = (MainHomeFollowViewHolder) vh;
        ChatLiveBean bean = mList.get(position);
        h.itemView.setTag(position);
        // The large placeholder shows while the cover loads and when the load fails.
        ImageLoader.loadImage(mContext, bean.getThumb(), DrawableIds.image_place_holder_big, h.coverView);
        h.nameView.setText(bean.getUserNiceName());
        // The real status icon appears only when the current user is VIP. Otherwise every tile
        // uses the icon for the fixed status code 3, whatever getOnLineStatus returns.
        h.onlineView.setImageResource(CommonAppConfig.getInstance().getUserBean().isVip() ? IconRes.getOnlineStatusIcon(bean.getOnLineStatus()) : IconRes.getOnlineStatusIcon(3));
        ImageLoader.loadImage(mContext, bean.getCountryIcon(), h.countryIconView);
        h.countryNameView.setText(bean.getCountryName());
    }

    public class MainHomeFollowViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public ImageView countryIconView;
        public TextView countryNameView;
        public TextView nameView;
        public ImageView onlineView;

        public MainHomeFollowViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(IdRes.cover);
            countryIconView = (ImageView) itemView.findViewById(IdRes.iv_country);
            ImageView levelView = (ImageView) itemView.findViewById(IdRes.level);
            View videoView = itemView.findViewById(IdRes.video);
            View voiceView = itemView.findViewById(IdRes.voice);
            countryNameView = (TextView) itemView.findViewById(IdRes.tv_country_name);
            nameView = (TextView) itemView.findViewById(IdRes.name);
            onlineView = itemView.findViewById(IdRes.on_line);
            // The whole tile is clickable and shares the single adapter-level listener.
            itemView.setOnClickListener(clickListener);
        }
    }

}
