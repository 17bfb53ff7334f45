/*
 * Supplies at most one item, a payment banner, to a vlayout DelegateAdapter on the message page.
 * getItemCount shows the item only when a banner is set and its status is non-zero.
 * onBindViewHolder loads the image and attaches a PaymentBannerClickListener built from this
 * adapter. setItemVisible shows the container, or hides it and collapses its size to zero.
 */
package com.galnovo.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.galnovo.main.bean.PayBannerBean;

import com.alibaba.android.vlayout.DelegateAdapter;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import image.ImageLoader;

import listener.PaymentBannerClickListener;
import app.res2.IdRes;
import app.res2.LayoutRes;

/**
 * 描 述：消息页-支付banner内容
 */
public class MainMessageV2PaymentAdapter extends DelegateAdapter.Adapter {

    public Context context;

    /**
     * Assigned by the caller. A null value or a banner status of 0 makes the adapter report no
     * items.
     */
    public PayBannerBean banner;

    public MainMessageV2PaymentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper lays out a single item, which matches getItemCount never exceeding 1.
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // For example, a banner with status 0 gives 0 items, while any other status gives 1 item.
        return banner!=null && banner.getBannerStatus()!= 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainMessageV2PaymentViewHolder(LayoutInflater.from(context).inflate(LayoutRes.item_main_message_v2_payment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MainMessageV2PaymentViewHolder viewHolder = (MainMessageV2PaymentViewHolder) holder;
        if(banner!=null){
            ImageLoader.load(context, banner.getBannerImg(), viewHolder.bannerImage);
            setItemVisible(true,viewHolder.containerLayout);
            // A new listener is built on each bind and receives this adapter rather than the
            // banner itself.
            viewHolder.bannerImage.setOnClickListener(new PaymentBannerClickListener(this));
        }else {
            // The container is hidden and collapsed to zero size, so it takes no space in the
            // list.
            setItemVisible(false, viewHolder.containerLayout);
        }
    }

    /**
     * 描 述：banner的item
     */
    public static class MainMessageV2PaymentViewHolder extends RecyclerView.ViewHolder {
        public ImageView bannerImage;
        public ConstraintLayout containerLayout;
        public MainMessageV2PaymentViewHolder(View itemView) {
            super(itemView);
            containerLayout = itemView.findViewById(IdRes.cl_user_message_payment_contaienr);
            bannerImage = itemView.findViewById(IdRes.iv_user_message_payment_banner);
        }
    }


    /**
     * 显示或隐藏View
     *
     * @param visible 是否显示
     * @param view    目标View
     */
    public void setItemVisible(boolean visible, View view) {
        // The cast holds only when the view is laid out directly in the RecyclerView, as the item
        // root's params are; another view here would throw ClassCastException.
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (visible) {
            view.setVisibility(View.VISIBLE);
            param.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            param.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        } else {
            view.setVisibility(View.GONE);
            // Setting GONE together with zero width and height keeps the item from reserving
            // space.
            param.height = 0;
            param.width = 0;
        }
        // The params are set back on the view so that the size change triggers a new layout.
        view.setLayoutParams(param);
    }

}
