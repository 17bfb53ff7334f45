package com.galnovo.main.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.common.adapter.RefreshAdapter;
import com.galnovo.common.bean.ImpressBean;

import app.res2.IdRes;
import app.res2.LayoutRes;

/** The rating labels a host got and how often, one chip each (name already carries the count). */
public class UserEvaCalcAdapter extends RefreshAdapter<ImpressBean> {

    public UserEvaCalcAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(LayoutRes.item_user_eva_calc, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImpressBean bean = mList.get(position);
        TextView name = ((Holder) holder).name;
        name.setText(bean.getName());
        name.setTextColor(((Holder) holder).defaultColors);
        if (!TextUtils.isEmpty(bean.getColor())) {
            try {
                name.setTextColor(Color.parseColor(bean.getColor()));
            } catch (IllegalArgumentException ignored) {
                // an unreadable colour keeps the default
            }
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ColorStateList defaultColors;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(IdRes.tv_eva_name);
            defaultColors = name.getTextColors();
        }
    }
}
