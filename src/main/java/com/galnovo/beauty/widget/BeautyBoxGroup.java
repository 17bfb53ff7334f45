package com.galnovo.beauty.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A row of beauty boxes (checkable buttons) of which one at a time is checked. Checking a box
 * unchecks the others and tells the listener the checked box's id.
 */
public class BeautyBoxGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(BeautyBoxGroup group, int checkedId);
    }

    private OnCheckedChangeListener onCheckedChangeListener;
    private int checkedId = View.NO_ID;
    private boolean updating;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (updating) {
                return;
            }
            if (isChecked) {
                setChecked(button.getId());
            } else if (button.getId() == checkedId) {
                // a checked box stays checked until another one is chosen
                updating = true;
                button.setChecked(true);
                updating = false;
            }
        }
    };

    public BeautyBoxGroup(Context context) {
        this(context, null);
    }

    public BeautyBoxGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public int getCheckedBoxId() {
        return checkedId;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof CompoundButton) {
            if (child.getId() == View.NO_ID) {
                child.setId(View.generateViewId());
            }
            ((CompoundButton) child).setOnCheckedChangeListener(childListener);
            if (((CompoundButton) child).isChecked()) {
                setChecked(child.getId());
            }
        }
    }

    /** Checks the box with this id, unchecking the others. */
    public void check(int id) {
        View box = findViewById(id);
        if (box instanceof CompoundButton) {
            setChecked(id);
        }
    }

    private void setChecked(int id) {
        boolean changed = id != checkedId;
        checkedId = id;
        updating = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CompoundButton) {
                ((CompoundButton) child).setChecked(child.getId() == id);
            }
        }
        updating = false;
        if (changed && onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }
}
