/*
 * Supplies the first onboarding step as a fixed list of three age choices shown through the choice
 * base class. Picking any option enables the continue button and writes that option's id into the
 * params map given at construction, under "preferred_age".
 */
package app.main;

import android.content.Context;
import android.view.ViewGroup;

import app.res2.StringRes;

import com.galnovo.main.bean.GuideChoiceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GuideAgeStep extends GuideChoiceBase {

    /**
     * The ids 1 to 3 are the values that end up stored as preferred_age.
     */
    public List<GuideChoiceBean> ageChoices = new ArrayList<GuideChoiceBean>() {{
        add(new GuideChoiceBean(1, "18-30"));
        add(new GuideChoiceBean(2, "30+"));
        add(new GuideChoiceBean(3, "No age limit"));
    }};

    
    public GuideAgeStep(Context context, ViewGroup parentView, GuideStep.GuideStepListener listener, Map<String, String> params) {
        super(context, parentView, listener, params);
    }

    @Override
    public int getStepNumber() {
        return 1;
    }

    @Override
    public int getTitleResId() {
        return StringRes.guide_age_title;
    }

    @Override
    public List<GuideChoiceBean> getOptions() {
        return ageChoices;
    }

    @Override
    public GuideChoiceBase.OnChoiceSelectedListener getChoiceListener() {
        return new GuideChoiceBase.OnChoiceSelectedListener() {
            @Override
            public void onChoiceSelected(GuideChoiceBean choice, int position) {
                continueButton.setEnabled(true);
                // Each selection overwrites the earlier one, so only the last tap is kept; for
                // example, tapping "30+" stores "2".
                extraParams.put("preferred_age", String.valueOf(choice.getId()));
            }
        };
    }
}
