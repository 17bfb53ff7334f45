package com.galnovo.common.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.common.bean.ImpressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tags (impressions or interests), each shown as a rounded label in its own colour; it
 * keeps the list it shows.
 */
public class ImpressGroup extends LinearLayout {
    private static final int DEFAULT_COLOR = 0xFFFE3052;
    private final List<ImpressBean> impressBeanList = new ArrayList<>();

    public ImpressGroup(Context context) {
        this(context, null);
    }

    public ImpressGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** Shows the tags of list (none for null), replacing those shown before. */
    public void showData(List<ImpressBean> list) {
        impressBeanList.clear();
        removeAllViews();
        if (list == null) {
            return;
        }
        impressBeanList.addAll(list);
        int pad = dp(8);
        for (ImpressBean bean : list) {
            TextView tag = new TextView(getContext());
            tag.setText(bean.getName());
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tag.setTextColor(Color.WHITE);
            tag.setPadding(pad, dp(3), pad, dp(3));
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(12));
            bg.setColor(parseColor(bean.getColor()));
            tag.setBackground(bg);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = dp(6);
            addView(tag, params);
        }
    }

    /** The tags shown now (a copy). */
    public List<ImpressBean> getImpressBeanList() {
        return new ArrayList<>(impressBeanList);
    }

    private static int parseColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color.startsWith("#") ? color : "#" + color);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return DEFAULT_COLOR;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
