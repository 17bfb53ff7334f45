/*
 * Single-choice guide step that asks what kind of relationship is sought, using the list shown by
 * the base class. A choice enables the inherited continue button and stores the option's id in the
 * shared parameter map.
 */
package app.main;

import android.content.Context;
import android.view.ViewGroup;

import app.res2.StringRes;

import com.galnovo.main.bean.GuideChoiceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RelationshipGuide extends GuideChoiceBase {

    /**
     * Ids 1 to 3 are the recorded values; their order here is the order shown on screen.
     */
    public List<GuideChoiceBean> options = new ArrayList<GuideChoiceBean>() {{
        add(new GuideChoiceBean(1, "Other relationship"));
        add(new GuideChoiceBean(2, "Short-term relationship"));
        add(new GuideChoiceBean(3, "Long-term relationship"));
    }};

    public RelationshipGuide(Context context, ViewGroup stepsRoot, GuideStepListener guideStepListener, Map<String, String> extraParams) {
        super(context, stepsRoot, guideStepListener, extraParams);
    }

    @Override
    public int getStepNumber() {
        // Step number returned to the guide machinery for this screen.
        return 2;
    }

    @Override
    public int getTitleResId() {
        return StringRes.guide_relationship_title;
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
                // The continue button becomes usable only once an answer is picked.
                continueButton.setEnabled(true);
                // The id is stored as a string, so choosing "Long-term relationship" records "3"
                // and overwrites any earlier pick.
                extraParams.put("relationship_kind", String.valueOf(option.getId()));
            }
        };
    }
}
