/*
 * Guide step 5, which fetches interest tags from Label.GetInterestTagsList and shows each one as a
 * selectable chip in a flow layout. Every chip tap rescans the whole list and stores the checked
 * tag ids as a comma list under tags_of_interest in extraParams. Continue stays enabled only while
 * at least one tag is checked. The chips receive the page's canSelectMore array, which the page
 * sets false once five tags are checked. Tags load once in initViews and again on each pull to
 * refresh.
 */
package app.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.bean.ImpressBean;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;
import com.galnovo.common.views.FlowLayout;
import com.galnovo.one.custom.InterestTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.resources.CommonColorRes;

public class InterestGuidePage extends GuideStep {
    public SwipeRefreshLayout refreshLayout;
    public FlowLayout flowLayout;
    public List<ImpressBean> impressions;
    /**
     * A one-element array, so every chip holds the same reference and sees changes to element 0
     * without being bound again.
     */
    public Boolean[] canSelectMore = {true};
    public View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The selection is rebuilt from each bean's checked state, not from the tapped view.
            ArrayList<ImpressBean> selected = new ArrayList<>();

            for (int i = 0; i < impressions.size(); ++i) {
                ImpressBean bean = impressions.get(i);
                if (bean.isChecked()) {
                    selected.add(bean);
                }
            }

            if (!selected.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                int size = selected.size();

                // Ids are joined with commas and no trailing comma; for example, ids 3, 7 and 12
                // give "3,7,12".
                for (int i = 0; i < size; ++i) {
                    builder.append(selected.get(i).getId());
                    if (i < size - 1) {
                        builder.append(",");
                    }
                }

                extraParams.put("tags_of_interest", builder.toString());
                continueButton.setEnabled(true);
            } else {
                continueButton.setEnabled(false);
            }

            // True while fewer than five tags are checked: 4 keeps it true, and 5 turns it false.
            canSelectMore[0] = selected.size() < 5;
        }
    };

    public final void loadInterestTags() {
        // The list is null before the first load; otherwise it is emptied before the request goes
        // out.
        if (impressions != null) {
            impressions.clear();
        }

        HttpCallback callback = new HttpCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish stops the refresh spinner after the request ends, whether it succeeded
                // or failed.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info != null && info.length > 0) {
                    // Arrays.toString wraps the strings as "[a, b]", which parses as a JSON array
                    // when each element is a JSON object string.
                    impressions = JSON.parseArray(Arrays.toString(info), ImpressBean.class);
                    if (impressions != null) {
                        // Old chips are removed only after a new list has parsed, and each bean
                        // starts unchecked.
                        flowLayout.removeAllViews();
                        int size = impressions.size();

                        for (int i = 0; i < size; ++i) {
                            ImpressBean bean = impressions.get(i);
                            bean.setChecked(false);
                            View view = View.inflate(mContext, LayoutRes.item_guide_interest, null);
                            InterestTextView interestTextView = view.findViewById(IdRes.interest);
                            interestTextView.setOtherOnClickListener(tagClickListener);
                            interestTextView.setBean(bean);
                            interestTextView.setEnable(canSelectMore);
                            flowLayout.addView(view);
                        }
                    }
                }
            }
        };
        HttpClient.getInstance().get("Label.GetInterestTagsList", "interestList").execute(callback);
    }

    public InterestGuidePage(Context context, ViewGroup parentView, GuideStepListener listener, Map<String, String> param) {
        super(context, parentView, listener, param);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.view_login_guide_interest;
    }

    @Override
    public void initViews() {
        super.initViews();
        flowLayout = (FlowLayout) findViewById(IdRes.flow_layout);
        refreshLayout = (SwipeRefreshLayout) findViewById(IdRes.refreshLayout);
        refreshLayout.setColorSchemeResources(
            CommonColorRes.global
        );
        refreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadInterestTags();
                }
            }
        );
        // The first load starts as soon as the views are bound.
        loadInterestTags();
    }

    @Override
    public int getStepNumber() {
        return 5;
    }

    @Override
    public int getTitleResId() {
        return StringRes.guide_gender_title;
    }
}
