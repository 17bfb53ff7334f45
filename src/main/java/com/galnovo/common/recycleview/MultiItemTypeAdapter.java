package com.galnovo.common.recycleview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items, which tells its ItemClickListener the row that was tapped.
 */
public abstract class MultiItemTypeAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public interface ItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    protected final Context mContext;
    protected List<T> datas = new ArrayList<>();
    private ItemClickListener onItemClickListener;

    protected MultiItemTypeAdapter(Context context) {
        mContext = context;
    }

    public List<T> getDatas() {
        return datas;
    }

    /** Shows the given items (the list itself is kept); null shows none. */
    public void setData(List<T> data) {
        datas = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public ItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Makes a tap on the row's view report the row's current position. */
    protected void bindClick(final VH holder) {
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, holder, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
