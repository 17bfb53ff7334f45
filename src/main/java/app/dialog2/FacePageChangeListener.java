package app.dialog2;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

/** Keeps the comment sheet's emoji page indicator (radio buttons with ids 10000 + page) on the page shown. */
public class FacePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final FeedCommentDialog dialog;
    public final RadioGroup radioGroup;

    public FacePageChangeListener(FeedCommentDialog dialog, RadioGroup radioGroup) {
        this.dialog = dialog;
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
