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
    public ItemClickListener onItemClickListener;

    protected MultiItemTypeAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getDatas() {
        return datas;
    }

    /** Shows the given items (the list itself is kept); null shows none. */
    public void setData(List<T> data) {
        datas = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /** Shows the given items (the list itself is kept). */
    public void setList(java.util.ArrayList<T> data) {
        setData(data);
    }

    /** The items shown (the adapter's own list), read as items and as dataList. */
    public List<T> getItems() {
        return datas;
    }

    public List<T> getDataList() {
        return datas;
    }

    /** Shows a copy of the given items: the caller keeps its own list in step with the adapter's. */
    public void setItems(List<T> data) {
        setData(data == null ? null : new ArrayList<>(data));
    }

    /** Inserts item at position (same as insertItem). */
    public void addItem(int position, T item) {
        insertItem(position, item);
    }

    /** Inserts item at position and shows it. */
    public void insertItem(int position, T item) {
        datas.add(position, item);
        notifyItemInserted(position);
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
