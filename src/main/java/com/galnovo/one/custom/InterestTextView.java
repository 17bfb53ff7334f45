package com.galnovo.one.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.galnovo.common.bean.ImpressBean;

/**
 * One interest tag: shows the tag's name and a tap picks or unpicks it. A new pick is allowed only
 * while the shared flag set with setEnable holds true; after each tap the other listener hears it.
 */
public class InterestTextView extends AppCompatTextView implements View.OnClickListener {
    private ImpressBean bean;
    private Boolean[] enable;
    private View.OnClickListener otherOnClickListener;

    public InterestTextView(Context context) {
        this(context, null);
    }

    public InterestTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setBean(ImpressBean bean) {
        this.bean = bean;
        setText(bean == null ? "" : bean.getName());
        setSelected(bean != null && bean.isChecked());
    }

    public ImpressBean getBean() {
        return bean;
    }

    /** A one-element flag shared by all tags of a list: false once no more may be picked. */
    public void setEnable(Boolean[] enable) {
        this.enable = enable;
    }

    public void setOtherOnClickListener(View.OnClickListener listener) {
        this.otherOnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (bean == null) {
            return;
        }
        if (bean.isChecked()) {
            bean.setChecked(false);
        } else if (enable == null || enable.length == 0 || !Boolean.FALSE.equals(enable[0])) {
            bean.setChecked(true);
        }
        setSelected(bean.isChecked());
        if (otherOnClickListener != null) {
            otherOnClickListener.onClick(v);
        }
    }
}
