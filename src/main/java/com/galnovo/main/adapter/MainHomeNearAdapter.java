/*
 * Binds ChatLiveBean entries into home-page "Near" tiles that show a cover, name, distance,
 * anchor-level badge, online icon, video and voice badges, and a price. The two price icons and
 * the price template are built once in the constructor and shared by every row. onBindViewHolder
 * picks which price to show from the bean's open video and voice flags. Row taps go through a
 * position tag to mOnItemClickListener.
 */
package com.galnovo.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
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
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.purchase.IconRes;
import app.PriceFormatter;
import app.WordUtil;

/**
 * 主页附近
 */

public class MainHomeNearAdapter extends RefreshAdapter<ChatLiveBean> {

    /**
     * Loaded once per adapter and reused for every row, alongside voicePriceIcon.
     */
    public Drawable videoPriceIcon;
    public Drawable voicePriceIcon;
    /**
     * The StringRes.main_price text with the coin name already filled in. PriceFormatter then
     * combines it with each row's price.
     */
    public String priceTemplate;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                // The tag is the row's index in mList, set at bind time. This listener has no
                // fast-click guard, unlike the home Follow adapter.
                int position = (Integer) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        }
    };

    public MainHomeNearAdapter(Context context) {
        super(context);
        Object lock = ResourceHolder.lock;
        videoPriceIcon = context.getDrawable(Drawable2.o_main_price_video);
        voicePriceIcon = context.getDrawable(Drawable2.o_main_price_voice);
        // String.format fills the template's placeholder with the configured coin name once, so
        // rows only add the numeric price.
        priceTemplate = String.format(WordUtil.getString(StringRes.main_price), CommonAppConfig.getInstance().getCoinName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainHomeNearViewHolder(mInflater.inflate(LayoutRes.item_main_home_near, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        MainHomeNearViewHolder h = (MainHomeNearViewHolder) vh;
        ChatLiveBean bean = mList.get(position);
        // The position tag is read back by clickListener to fetch the bean.
        h.itemView.setTag(position);
        ImageLoader.loadImage(mContext, bean.getThumb(), h.coverView);
        h.nameView.setText(bean.getUserNiceName());
        h.distanceView.setText(bean.getDistance());
        // Uses the anchor level (getLevelAnchor), not the user level. A null result clears the
        // level icon.
        LevelBean levelBean = CommonAppConfig.getInstance().getLevelBean(bean.getLevelAnchor());
        if (levelBean != null) {
            ImageLoader.loadImage(mContext, levelBean.getThumb(), h.levelView);
        } else {
            h.levelView.setImageDrawable(null);
        }
        h.onlineView.setImageResource(IconRes.getOnlineStatusIcon(bean.getOnLineStatus()));
        // The price shown follows the video flag first. If video is open, it shows the video icon
        // and getPriceVideo. If only voice is open, it shows the voice icon and getPriceVoice. If
        // neither is open, it falls back to the video icon and video price.
        String priceString;
        if (bean.isOpenVideo()) {
            // Visibility is touched only when it differs. The GONE branch below matters because
            // recycled holders may carry the previous bean's state.
            if (h.videoView.getVisibility() != View.VISIBLE) {
                h.videoView.setVisibility(View.VISIBLE);
            }
            h.priceIconView.setImageDrawable(videoPriceIcon);
            priceString = PriceFormatter.format(bean.getPriceVideo(), priceTemplate);
        } else {
            if (h.videoView.getVisibility() == View.VISIBLE) {
                h.videoView.setVisibility(View.GONE);
            }
            if (bean.isOpenVoice()) {
                h.priceIconView.setImageDrawable(voicePriceIcon);
                priceString = PriceFormatter.format(bean.getPriceVoice(), priceTemplate);
            } else {
                h.priceIconView.setImageDrawable(videoPriceIcon);
                priceString = PriceFormatter.format(bean.getPriceVideo(), priceTemplate);
            }
        }
        h.priceView.setText(priceString);
        // The voice badge follows isOpenVoice independently of the price choice, so both badges
        // show when video and voice are open.
        if (bean.isOpenVoice()) {
            if (h.voiceView.getVisibility() != View.VISIBLE) {
                h.voiceView.setVisibility(View.VISIBLE);
            }
        } else {
            if (h.voiceView.getVisibility() == View.VISIBLE) {
                h.voiceView.setVisibility(View.GONE);
            }
        }
    }


    public class MainHomeNearViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public ImageView priceIconView;
        public ImageView levelView;
        public View videoView;
        public View voiceView;
        public TextView priceView;
        public TextView nameView;
        public TextView distanceView;
        public ImageView onlineView;

        public MainHomeNearViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(IdRes.cover);
            priceIconView = (ImageView) itemView.findViewById(IdRes.price_icon);
            levelView = (ImageView) itemView.findViewById(IdRes.level);
            videoView = itemView.findViewById(IdRes.video);
            voiceView = itemView.findViewById(IdRes.voice);
            priceView = (TextView) itemView.findViewById(IdRes.price);
            nameView = (TextView) itemView.findViewById(IdRes.name);
            distanceView = (TextView) itemView.findViewById(IdRes.distance);
            onlineView = itemView.findViewById(IdRes.on_line);
            // The whole tile is clickable. The position comes from the tag, not from the holder.
            itemView.setOnClickListener(clickListener);
        }
    }
}
