/*
 * Guide step 3, which asks for a preferred body type from four fixed choices with ids 1 to 4.
 * Picking one enables the continue button and stores the chosen id as a string under
 * preferred_body_type in the shared extraParams; for example, Fit stores "3". A later pick
 * overwrites the earlier value.
 */
package app.main;

import android.content.Context;
import android.view.ViewGroup;

import com.galnovo.main.bean.GuideChoiceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.res2.StringRes;

public class GuideBodyTypePage extends GuideChoiceBase {
    public List<GuideChoiceBean> choices = new ArrayList<GuideChoiceBean>() {
        {
            add(new GuideChoiceBean(1, "Slim"));
            add(new GuideChoiceBean(2, "Average"));
            add(new GuideChoiceBean(3, "Fit"));
            add(new GuideChoiceBean(4, "Plumpish"));
        }
    };

    public GuideBodyTypePage(Context context, ViewGroup parentView, GuideStepListener listener, Map<String, String> params) {
        super(context, parentView, listener, params);
    }

    @Override
    public int getStepNumber() {
        return 3;
    }

    @Override
    public int getTitleResId() {
        return StringRes.guide_body_type_title;
    }

    @Override
    public List<GuideChoiceBean> getOptions() {
        return choices;
    }

    @Override
    public GuideChoiceBase.OnChoiceSelectedListener getChoiceListener() {
        // A new listener is created on each call, and it keeps no state of its own.
        return new OnChoiceSelectedListener() {
            @Override
            public void onChoiceSelected(GuideChoiceBean bean, int position) {
                continueButton.setEnabled(true);
                extraParams.put("preferred_body_type", String.valueOf(bean.getId()));
            }
        };
    }
}
