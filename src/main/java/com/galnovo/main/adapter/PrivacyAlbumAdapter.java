package com.galnovo.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.common.adapter.RefreshAdapter;
import com.galnovo.main.bean.PrivacyMediaBean;

import app.res2.IdRes;
import app.res2.LayoutRes;
import image.ImageLoader;
import listener.ItemClickListener;

/** My private album as a grid: each item's picture, its price, and a play mark on videos. */
public class PrivacyAlbumAdapter extends RefreshAdapter<PrivacyMediaBean> {
    /** Hears a tap on an item (the item and its position). */
    public ItemClickListener<Object> mActionListener;

    public PrivacyAlbumAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(LayoutRes.item_privacy_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        PrivacyMediaBean bean = mList.get(position);
        ImageLoader.display(mContext, bean.getThumb(), h.thumb);
        h.price.setText(bean.getCoin());
        h.videoMark.setVisibility(bean.getType() == 2 ? View.VISIBLE : View.GONE);
        h.itemView.setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onItemClick(bean, h.getAdapterPosition());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView price;
        final ImageView videoMark;

        Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(IdRes.privacy_album_thumb);
            price = itemView.findViewById(IdRes.privacy_album_price);
            videoMark = itemView.findViewById(IdRes.privacy_album_video_mark);
        }
    }
}
