/*
 * Binds VideoBean entries into home-page video tiles that show a cover, title, view count and the
 * uploader's avatar and name, and forwards taps to RefreshAdapter's mOnItemClickListener. Binding
 * is done in the payload overload of onBindViewHolder, which tags each row with its position for
 * clickListener to read back. When a bean has no UserBean, the avatar and name are cleared rather
 * than left from a reused row.
 */
package com.galnovo.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.common.adapter.RefreshAdapter;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.bean.VideoBean;

import java.util.List;

import image.ImageLoader;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.AppUtil;

/**
 * 主页视频
 */

public class MainHomeVideoAdapter extends RefreshAdapter<VideoBean> {
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rapid repeat taps are dropped by AppUtil.isFastClick.
            if (!AppUtil.isFastClick()) return;
            Object tag = v.getTag();
            if (tag != null) {
                int position = (Integer) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        }
    };

    public MainHomeVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainHomeVideoViewHolder(mInflater.inflate(LayoutRes.item_main_home_video, parent, false));
    }

    /**
     * RecyclerView calls this overload on every bind. The first payload is read, but the row is
     * always fully rebound from mList whether or not payloads are present.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position, List payloads) {
        if (payloads.size() > 0) {
            Object obj = payloads.get(0);
        }
        MainHomeVideoViewHolder h = (MainHomeVideoViewHolder) vh;
        VideoBean bean = mList.get(position);
        // The position tag is the mList index that clickListener uses.
        h.itemView.setTag(position);
        ImageLoader.loadImage(mContext, bean.getThumb(), h.coverView);
        h.titleView.setText(bean.getTitle());
        h.numView.setText(bean.getViewNum());
        UserBean u = bean.getUserBean();
        // Avatar and name come from the UserBean; without one they are cleared.
        if (u != null) {
            ImageLoader.loadImage(mContext, u.getAvatar(), h.avatarView);
            h.nameView.setText(u.getUserNiceName());
        } else {
            h.avatarView.setImageDrawable(null);
            h.nameView.setText("");
        }
    }

    /**
     * Because the payload overload is overridden and does not delegate here, RecyclerView never
     * binds rows through this method.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }


    public class MainHomeVideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public ImageView avatarView;
        public TextView nameView;
        public TextView titleView;
        public TextView numView;

        public MainHomeVideoViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(IdRes.cover);
            avatarView = (ImageView) itemView.findViewById(IdRes.avatar);
            nameView = (TextView) itemView.findViewById(IdRes.name);
            titleView = (TextView) itemView.findViewById(IdRes.title);
            numView = (TextView) itemView.findViewById(IdRes.num);
            // The whole tile is the tap target for the shared listener.
            itemView.setOnClickListener(clickListener);
        }
    }

}
