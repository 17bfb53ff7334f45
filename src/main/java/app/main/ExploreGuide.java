/*
 * Single-choice guide step that offers three fixed answers in the list built by the base class.
 * Picking one enables the inherited continue button and records the answer's id in the shared
 * parameter map.
 */
package app.main;

import android.content.Context;
import android.view.ViewGroup;

import app.res2.StringRes;

import com.galnovo.main.bean.GuideChoiceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExploreGuide extends GuideChoiceBase {

    /**
     * Ids 1 to 3 are the values later written to the parameter map, so changing an id changes what
     * is recorded.
     */
    public List<GuideChoiceBean> options = new ArrayList<GuideChoiceBean>() {{
        add(new GuideChoiceBean(1, "will not"));
        add(new GuideChoiceBean(2, "proactive"));
        add(new GuideChoiceBean(3, "passive"));
    }};

    public ExploreGuide(Context context, ViewGroup stepsRoot, GuideStepListener guideStepListener, Map<String, String> extraParams) {
        super(context, stepsRoot, guideStepListener, extraParams);
    }

    @Override
    public int getStepNumber() {
        // Step number returned to the guide machinery for this screen.
        return 4;
    }

    @Override
    public int getTitleResId() {
        return StringRes.guide_open_title;
    }

    @Override
    public List<GuideChoiceBean> getOptions() {
        return options;
    }

    @Override
    public OnChoiceSelectedListener getChoiceListener() {
        return new OnChoiceSelectedListener() {
            @Override
            public void onChoiceSelected(GuideChoiceBean option, int position) {
                // The continue button stays usable only after an answer has been chosen.
                continueButton.setEnabled(true);
                // The id is stored as a string, so choosing "passive" stores "3" under this key
                // and replaces any earlier choice.
                extraParams.put("explore_new_relationship", String.valueOf(option.getId()));
            }
        };
    }
}
