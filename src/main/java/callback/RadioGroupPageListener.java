package callback;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

/** Keeps a row of page-indicator radio buttons checked on the page a ViewPager shows. */
public class RadioGroupPageListener extends ViewPager.SimpleOnPageChangeListener {
    private final RadioGroup radioGroup;

    public RadioGroupPageListener(RadioGroup radioGroup) {
        this.radioGroup = radioGroup;
    }

    @Override
    public void onPageSelected(int position) {
        if (position >= 0 && position < radioGroup.getChildCount()) {
            ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
        }
    }
}
