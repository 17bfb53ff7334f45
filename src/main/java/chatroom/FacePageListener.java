package chatroom;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

/** Keeps the emoji panel's page indicator (radio buttons with ids 10000 + page) on the page shown. */
public class FacePageListener extends ViewPager.SimpleOnPageChangeListener {
    public final ChatRoomPanel panel;
    public final RadioGroup radioGroup;

    public FacePageListener(ChatRoomPanel panel, RadioGroup radioGroup) {
        this.panel = panel;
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
