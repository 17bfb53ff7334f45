package com.galnovo.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.main.bean.MatchRecordBean;

import java.util.ArrayList;
import java.util.List;

import app.res2.IdRes;
import app.res2.LayoutRes;
import image.ImageLoader;

/**
 * The pager of match records below the avatar strip: one matched user per page, with cover,
 * name and age. Tapping a page tells onItemSelectListener.
 */
public class MatchRecordBottomAdapter extends RecyclerView.Adapter<MatchRecordBottomAdapter.Holder> {

    /** Told which record page the user picked. */
    public interface OnItemSelectListener {
        void onRecordSelected(MatchRecordBean.MatchUserBean bean, int position);
    }

    public final List<MatchRecordBean.MatchUserBean> data = new ArrayList<>();
    public OnItemSelectListener onItemSelectListener;
    private final Context context;

    public MatchRecordBottomAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(LayoutRes.item_match_record_bottom, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MatchRecordBean.MatchUserBean bean = data.get(position);
        ImageLoader.display(context, bean.getAvatar(), holder.cover);
        holder.name.setText(bean.getUser_nickname());
        holder.age.setText(bean.getAge() > 0 ? String.valueOf(bean.getAge()) : "");
        holder.itemView.setOnClickListener(v -> {
            int clicked = holder.getBindingAdapterPosition();
            if (clicked != RecyclerView.NO_POSITION && onItemSelectListener != null) {
                onItemSelectListener.onRecordSelected(data.get(clicked), clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView age;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(IdRes.iv_item_mr_bottom_cover);
            name = itemView.findViewById(IdRes.tv_item_mr_bottom_name);
            age = itemView.findViewById(IdRes.tv_item_mr_bottom_age);
        }
    }
}
