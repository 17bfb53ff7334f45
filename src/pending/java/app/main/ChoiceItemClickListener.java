/*
 * Click listener for one row of a ChoiceAdapter that makes the step's options single-select. It
 * checks the option at its position and unchecks every option not equal to it. It then passes the
 * clicked bean and position to the step's choice listener and redraws every row.
 */
package app.main;

import android.view.View;

import com.galnovo.main.bean.GuideChoiceBean;

public class ChoiceItemClickListener implements View.OnClickListener {
    public final ChoiceAdapter adapter;
    public final int position;

    public ChoiceItemClickListener(ChoiceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        GuideChoiceBase step = adapter.base;
        GuideChoiceBean clicked = (GuideChoiceBean) step.getOptions().get(position);
        int count = step.getOptions().size();

        for (int i = 0; i < count; i++) {
            GuideChoiceBean choice = (GuideChoiceBean) step.getOptions().get(i);
            // Options are compared with equals, so any option equal to the clicked one is also
            // checked.
            choice.setChecked(choice.equals(clicked));
        }
        // getChoiceListener is called on each click; in GuideBodyTypePage that builds a new
        // listener every time.
        step.getChoiceListener().onChoiceSelected((GuideChoiceBean) step.getOptions().get(position), position);
        adapter.notifyDataSetChanged();
    }
}
