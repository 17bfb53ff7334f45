package com.galnovo.beauty.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.resource.EffectSelectListener;
import beauty2.EffectInfo;
import beauty2.EffectType;

/**
 * The row of face effects (stickers) under a call's camera preview; a tap selects the effect and
 * hands it to the beauty renderer. The first item ("none") clears the effect.
 */
public class EffectRecyclerAdapter extends RecyclerView.Adapter<EffectRecyclerAdapter.Holder> {
    private final Context context;
    private final List<EffectInfo> effects = EffectType.filterByType(1);
    private EffectSelectListener listener;
    private int selected = 0;

    public EffectRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setOnFUControlListener(EffectSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(context);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        EffectInfo effect = effects.get(position);
        ImageView image = (ImageView) holder.itemView;
        if (effect.resId != 0) {
            image.setImageResource(effect.resId);
        } else {
            image.setImageDrawable(null);
        }
        image.setBackgroundColor(position == selected ? 0x66FFFFFF : Color.TRANSPARENT);
        image.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) {
                return;
            }
            int old = selected;
            selected = at;
            notifyItemChanged(old);
            notifyItemChanged(at);
            if (listener != null) {
                listener.onEffectSelected(effects.get(at));
            }
        });
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
