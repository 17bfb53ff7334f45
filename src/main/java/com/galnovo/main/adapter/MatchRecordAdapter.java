package com.galnovo.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.main.bean.MatchRecordBean;

import java.util.ArrayList;
import java.util.List;

import app.res2.IdRes;
import app.res2.LayoutRes;
import image.ImageLoader;

/**
 * The strip of matched users' avatars at the top of the match history; the selected one is
 * framed, and tapping one tells onItemClickListener.
 */
public class MatchRecordAdapter extends RecyclerView.Adapter<MatchRecordAdapter.Holder> {

    /** Told which record the user picked. */
    public interface OnRecordSelectListener {
        void onRecordSelected(MatchRecordBean.MatchUserBean bean, int position);
    }

    /** Told which user in the strip was tapped. */
    public interface OnUserClickListener {
        void onUserClick(MatchRecordBean.MatchUserBean data, int position);
    }

    public final List<MatchRecordBean.MatchUserBean> data = new ArrayList<>();
    public int selectedPosition;
    public OnUserClickListener onItemClickListener;
    private final Context context;

    public MatchRecordAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(LayoutRes.item_match_record_top, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MatchRecordBean.MatchUserBean bean = data.get(position);
        ImageLoader.display(context, bean.getAvatar(), holder.avatar);
        holder.selectedFrame.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            int clicked = holder.getBindingAdapterPosition();
            if (clicked == RecyclerView.NO_POSITION) {
                return;
            }
            int old = selectedPosition;
            selectedPosition = clicked;
            notifyItemChanged(old);
            notifyItemChanged(clicked);
            if (onItemClickListener != null) {
                onItemClickListener.onUserClick(data.get(clicked), clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final View selectedFrame;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(IdRes.iv_item_mr_top_avatar);
            selectedFrame = itemView.findViewById(IdRes.v_item_mr_top_selected);
        }
    }
}
