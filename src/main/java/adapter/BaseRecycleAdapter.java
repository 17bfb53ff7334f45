package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnovo.common.recycleview.MultiItemTypeAdapter;

/**
 * A list adapter whose rows all use one layout; subclasses fill a row in convert.
 */
public abstract class BaseRecycleAdapter<T> extends MultiItemTypeAdapter<T, AdapterViewHolder> {
    private final int layoutId;

    public BaseRecycleAdapter(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    public abstract void convert(AdapterViewHolder holder, T item, int position);

    /** Called once for each new row, before it is first bound. */
    public void onViewHolderCreated(AdapterViewHolder holder, View itemView) {
    }

    /** Called when a row is tapped, before the adapter's ItemClickListener hears of it. */
    public void onItemClick(AdapterViewHolder holder, View view) {
    }

    @Override
    protected void bindClick(final AdapterViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            onItemClick(holder, v);
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, holder, position);
            }
        });
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        AdapterViewHolder holder = new AdapterViewHolder(view);
        onViewHolderCreated(holder, view);
        bindClick(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        convert(holder, datas.get(position), position);
    }

    public ItemClickListener getItemClickListener() {
        return onItemClickListener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Appends rows after the shown ones. When the shown list is the caller's own list and already
     * ends with these items (the caller appended them to it first), they are only announced.
     */
    public void addData(java.util.List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int n = items.size();
        boolean alreadyThere = datas.size() >= n;
        for (int i = 0; alreadyThere && i < n; i++) {
            alreadyThere = datas.get(datas.size() - n + i) == items.get(i);
        }
        int start = alreadyThere ? datas.size() - n : datas.size();
        if (!alreadyThere) {
            datas.addAll(items);
        }
        notifyItemRangeInserted(start, n);
    }
}
