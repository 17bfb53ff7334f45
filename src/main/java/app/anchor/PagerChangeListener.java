package app.anchor;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

/** Keeps the in-call emoji panel's page indicator (radio buttons with ids 10000 + page) on the page shown. */
public class PagerChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final RadioGroup radioGroup;

    public PagerChangeListener(RadioGroup radioGroup) {
        this.radioGroup = radioGroup;
    }

    @Override
    public void onPageSelected(int position) {
        RadioButton button = (RadioButton) radioGroup.findViewById(10000 + position);
        if (button != null) {
            button.setChecked(true);
        }
    }
}
