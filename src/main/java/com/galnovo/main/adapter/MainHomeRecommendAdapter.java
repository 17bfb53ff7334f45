/*
 * Drives the home "Recommend" list as a header followed by ChatLiveBean tiles that alternate
 * between a left layout and a right layout. getItemCount adds one slot for the header,
 * getItemViewType maps position 0 to the header and other positions by parity, and
 * onBindViewHolder shifts positions down by one to index mList. The header view is created once in
 * the constructor and reused, so onCreateViewHolder detaches it from any previous parent before
 * wrapping it. Tile taps reach mOnItemClickListener through a data-index tag.
 */
package com.galnovo.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.common.adapter.RefreshAdapter;
import com.galnovo.common.bean.LevelBean;
import com.galnovo.one.bean.ChatLiveBean;

import compat.ResourceHolder;

import app.config.CommonAppConfig;
import image.ImageLoader;
import app.res2.Drawable2;
import app.res2.DrawableIds;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.purchase.IconRes;
import app.AppUtil;
import app.WordUtil;
import app.chat.commonwords.VipStatusHelper;

/**
 * @describe: 首页 推荐
 */

public class MainHomeRecommendAdapter extends RefreshAdapter<ChatLiveBean> {

    /**
     * A single instance lives as long as the adapter, and any content placed in it is kept when
     * the list is rebuilt.
     */
    public View headView;

    public MainHomeRecommendAdapter(Context context) {
        super(context);
        // It is inflated with no parent, so the layout params are set by hand to span the full
        // width and wrap the content height.
        headView = mInflater.inflate(LayoutRes.item_main_home_live_head, null, false);
        headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Object lock = ResourceHolder.lock;
        context.getDrawable(Drawable2.o_main_price_video);
        context.getDrawable(Drawable2.o_main_price_voice);
        String.format(WordUtil.getString(StringRes.main_price), CommonAppConfig.getInstance().getCoinName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // A View can have only one parent. When a new header holder is created, for example
            // after the list is re-attached, the view must first be removed from its old parent.
            ViewParent vp = headView.getParent();
            if (vp != null) {
                ((ViewGroup) vp).removeView(headView);
            }
            RecyclerView.ViewHolder holder = new MainHomeHeaderViewHolder(headView);
            // Keeping the header holder out of the recycle pool stops the shared header view from
            // being handed to another position.
            holder.setIsRecyclable(false);
            return holder;
        } else if (viewType == 1) {
            return new MainHomeRecommendViewHolder(mInflater.inflate(LayoutRes.item_main_home_live_left, parent, false));
        } else {
            return new MainHomeRecommendViewHolder(mInflater.inflate(LayoutRes.item_main_home_live_right, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {

        // Header holders need no binding, so only tile holders are filled.
        if (vh instanceof MainHomeRecommendViewHolder) {
            MainHomeRecommendViewHolder h = (MainHomeRecommendViewHolder) vh;
            // 第0项是头部，数据下标需减1
            ChatLiveBean bean = mList.get(position - 1);
            // The tag is the data index, not the adapter position, so clickListener can index
            // mList directly. For example, adapter position 3 binds mList[2] and is tagged 2.
            h.itemView.setTag(position - 1);
            ImageLoader.loadImage(mContext, bean.getThumb(), DrawableIds.image_place_holder_big, h.coverView);
            h.nameView.setText(bean.getUserNiceName());
            LevelBean levelBean = CommonAppConfig.getInstance().getLevelBean(bean.getLevelAnchor());
            if (levelBean != null) {
                ImageLoader.loadImage(mContext, levelBean.getThumb(), h.levelView);
            } else {
                h.levelView.setImageDrawable(null);
            }
            // VipStatusHelper decides whether the real status is shown. Non-VIP viewers get the
            // icon for status code 3.
            h.onlineView.setImageResource(VipStatusHelper.isCurrentUserVip() ? IconRes.getOnlineStatusIcon(bean.getOnLineStatus()) : IconRes.getOnlineStatusIcon(3));

            ImageLoader.loadImage(mContext, bean.getCountryIcon(), h.countryIconView);
            h.countryNameView.setText(bean.getCountryName());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 0为头部，其余按奇偶分左右布局
        if (position == 0) {
            return 0;
        }
        // Odd positions use the left layout (type 1) and even ones use the right layout (type 2).
        // For example, position 1 uses type 1 and shows mList[0], and position 2 uses type 2 and
        // shows mList[1].
        return (position % 2) == 0 ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        // 头部占一项
        return super.getItemCount() + 1;
    }


    public class MainHomeRecommendViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public ImageView countryIconView;
        public TextView countryNameView;
        public TextView nameView;
        public ImageView onlineView;
        public ImageView levelView;

        public MainHomeRecommendViewHolder(View itemView) {
            super(itemView);

            coverView = (ImageView) itemView.findViewById(IdRes.cover);
            countryIconView = (ImageView) itemView.findViewById(IdRes.iv_country);
            levelView = (ImageView) itemView.findViewById(IdRes.level);
            View videoView = itemView.findViewById(IdRes.video);
            View voiceView = itemView.findViewById(IdRes.voice);
            countryNameView = (TextView) itemView.findViewById(IdRes.tv_country_name);
            nameView = (TextView) itemView.findViewById(IdRes.name);
            onlineView = itemView.findViewById(IdRes.on_line);
            // The field is declared at the bottom of the class but is assigned while the adapter
            // is constructed, before any holder exists.
            itemView.setOnClickListener(clickListener);
        }
    }


    /**
     * Wraps the shared header view and holds no child references.
     */
    public class MainHomeHeaderViewHolder extends RecyclerView.ViewHolder {

        public MainHomeHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ( !AppUtil.isFastClick() ) return ;
            Object tag = v.getTag();
            if (tag != null) {
                // The tag already has the header offset removed, so no extra subtraction is needed
                // here.
                int position = (Integer) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        }
    };

}
