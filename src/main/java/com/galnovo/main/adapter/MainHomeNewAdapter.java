/*
 * Binds ChatLiveBean entries into home-page "New Faces" tiles that show a cover, nickname, country
 * and online icon, and passes row taps to RefreshAdapter's mOnItemClickListener. Each row is
 * tagged with its position at bind time, and clickListener reads the tag back to fetch the bean
 * from mList. The online icon depends on the current user's VIP flag from CommonAppConfig.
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

/**
 * 主页New Faces
 */

public class MainHomeNewAdapter extends RefreshAdapter<ChatLiveBean> {

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This listener does not go through AppUtil.isFastClick, so every tap is forwarded.
            Object tag = v.getTag();
            if (tag != null) {
                // The tag is the index into mList set in onBindViewHolder; with no header, adapter
                // position and data index are the same.
                int position = (Integer) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        }
    };

    public MainHomeNewAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainHomeNewViewHolder(mInflater.inflate(LayoutRes.item_main_home_new, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        MainHomeNewViewHolder h = (MainHomeNewViewHolder) vh;
        ChatLiveBean bean = mList.get(position);
        h.itemView.setTag(position);
        // The large placeholder is shown until the cover loads.
        ImageLoader.loadImage(mContext, bean.getThumb(), DrawableIds.image_place_holder_big, h.coverView);
        h.nameView.setText(bean.getUserNiceName());
        // A VIP viewer sees each user's real online status. A non-VIP viewer always sees the icon
        // for status code 3.
        h.onlineView.setImageResource(CommonAppConfig.getInstance().getUserBean().isVip() ? IconRes.getOnlineStatusIcon(bean.getOnLineStatus()) : IconRes.getOnlineStatusIcon(3));
        ImageLoader.loadImage(mContext, bean.getCountryIcon(), h.countryIconView);
        h.countryNameView.setText(bean.getCountryName());
    }


    public class MainHomeNewViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public ImageView countryIconView;
        public TextView countryNameView;
        public TextView nameView;
        public ImageView onlineView;

        public MainHomeNewViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(IdRes.cover);
            countryIconView = (ImageView) itemView.findViewById(IdRes.iv_country);
            ImageView levelView = (ImageView) itemView.findViewById(IdRes.level);
            View videoView = itemView.findViewById(IdRes.video);
            View voiceView = itemView.findViewById(IdRes.voice);
            countryNameView = (TextView) itemView.findViewById(IdRes.tv_country_name);
            nameView = (TextView) itemView.findViewById(IdRes.name);
            onlineView = itemView.findViewById(IdRes.on_line);
            // One shared listener serves every row, and row identity travels in the tag.
            itemView.setOnClickListener(clickListener);
        }
    }

}
