package app.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.common.adapter.RefreshAdapter;

import app.res2.IdRes;
import app.res2.LayoutRes;
import image.ImageLoader;

/**
 * Grid of my own media (wall entries, photos, videos): each cell shows the item's picture and a
 * short caption (a title, "Video", "Private" …); a tap hands the item, its position and its cell
 * to the click listener.
 */
public class MediaGridAdapter<T> extends RefreshAdapter<T> {

    /** What a cell shows of an item. */
    public interface Binder<T> {
        String thumb(T item);

        String caption(T item);
    }

    /** A tap on a cell. */
    public interface CellClickListener<T> {
        void onCellClick(T item, int position, View cell);
    }

    private final Binder<T> binder;
    public CellClickListener<T> cellClickListener;

    public MediaGridAdapter(Context context, Binder<T> binder) {
        super(context);
        this.binder = binder;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(mInflater.inflate(LayoutRes.item_my_media, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        T item = mList.get(position);
        ImageView image = holder.itemView.findViewById(IdRes.img);
        TextView caption = holder.itemView.findViewById(IdRes.text);
        ImageLoader.load(mContext, binder.thumb(item), image);
        String text = binder.caption(item);
        caption.setText(text == null ? "" : text);
        caption.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at >= 0 && at < mList.size() && cellClickListener != null) {
                cellClickListener.onCellClick(mList.get(at), at, v);
            }
        });
    }
}
