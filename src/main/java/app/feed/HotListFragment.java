/*
 * Shows a two-column staggered grid of users for one language tab. Pages come from Home.GetNewHot
 * through a CommonRefreshView, first fetched when the fragment resumes. The language bean and tab
 * position from the arguments feed both the request and the page-source codes. When scrolling
 * settles, each visible position is reported, and scroll start and stop are posted on EventBus. A
 * tap reports events and opens a video page or the user home, and follow events update the
 * matching item's attention flag.
 */
package app.feed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.appsflyer.AppsFlyerLib;
import com.galnovo.common.CommonAppContext;
import com.galnovo.common.adapter.RefreshAdapter;
import com.galnovo.common.bean.ConfigBean;
import com.galnovo.common.custom.CommonRefreshView;
import com.galnovo.common.event.FollowEvent;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;
import com.galnovo.main.activity.UserVideoActivity;
import com.galnovo.main.bean.MainPageBean;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.AppPreferences;
import app.AppRouter;
import org.greenrobot.eventbus.EventBus;
import channel.ChannelUtils;
import app.config.CommonAppConfig;
import app.event.HomeScrollEvent;
import app.ui.list.UserListAdapter;
import listener.ItemClickListener;
import report.EventReporter;
import app.res2.IdRes;
import app.res2.LayoutRes;
import stats.PageStatEvent;
import stats.ProfileEvent;
import stats.ReportEvent;

public class HotListFragment extends BaseLazyFragment {

    /**
     * Shared by the scroll listener, the tap handler, the data helper and onFollowEvent; its mList
     * holds the loaded users.
     */
    public UserListAdapter adapter;
    public CommonRefreshView refreshView;
    /**
     * Read from the LANGUAGE_KEY argument. initView and loadData call methods on it, so the
     * fragment must be created with that argument.
     */
    public ConfigBean.LanguagesBean language;
    public boolean firstLoad = true;
    /**
     * Zero-based tab index from the language_position argument. Its value plus one, capped at 99,
     * becomes the first two-digit field of every page-source code.
     */
    public int languagePosition = 0;

    @Override
    public int getLayoutId() {
        return LayoutRes.main_home_fragment_layout;
    }

    @Override
    public void initView(View view) {
        // Paired with the unregister in onDestroyView. Because initView runs on every
        // onCreateView, each created view registers exactly once.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            language = (ConfigBean.LanguagesBean) bundle.get("LANGUAGE_KEY");
            languagePosition = bundle.getInt("language_position");
        }
        refreshView = view.findViewById(IdRes.refreshView);
        // Two vertical spans; the exposure reporting below only runs when both visible-position
        // arrays have exactly two entries.
        refreshView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new UserListAdapter(getContext(), language.getName());
        // Final copy for the scroll listener; the tap handler reads the languagePosition field
        // itself.
        final int position = languagePosition;
        refreshView.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE. mLastState makes a stop post
                // HomeScrollEvent(false) only once, even if idle is reported again.
                if (newState == 0) {
                    if (mLastState != 0) {
                        mLastState = 0;
                        EventBus.getDefault().post(new HomeScrollEvent(false));
                    }

                    try {
                        // Each array holds one position per span. min is the smaller first-visible
                        // position and max the larger last-visible one, both clamped at 0 so the
                        // -1 an empty span returns is not used.
                        int[] firstVisibleItems = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
                        int[] lastVisibleItems = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
                        if (firstVisibleItems.length == 2 && lastVisibleItems.length == 2) {
                            int min = Math.max(Math.min(firstVisibleItems[0], firstVisibleItems[1]), 0);
                            int max = Math.max(Math.max(lastVisibleItems[0], lastVisibleItems[1]), 0);

                            // report every item between the two span positions once scrolling stops
                            for (int j = min; j <= max; j++) {
                                // For tab position 0 and j = 4 this yields 0101001 + 01 + 05, i.e.
                                // 01010010105. Each index is capped at 99 so both fields stay two
                                // digits.
                                String pageSource = String.format("0101001%02d%02d", Math.min(position + 1, 99), Math.min(j + 1, 99));
                                if (adapter.mList != null && !adapter.mList.isEmpty()) {
                                    // A null item is reported with an empty id. An index past the
                                    // end of the list throws, and the catch below stops reporting
                                    // for that scroll stop.
                                    PageStatEvent event = new PageStatEvent(pageSource, adapter.mList.get(j) != null ? adapter.mList.get(j).getId() : "", "", "", 17);
                                    EventReporter.report(event);
                                }
                            }
                        }
                    } catch (Exception ignored) {
                        if (ignored.getMessage() != null) {
                            String m = ignored.getMessage();
                        }
                    }

                } else if (mLastState == 0) {
                    mLastState = newState;
                    EventBus.getDefault().post(new HomeScrollEvent(true));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // A tap first reports the item, then opens UserVideoActivity with the bean when videoAuth
        // is non-empty, or the user home otherwise.
        adapter.mOnItemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(Object bean, int position) {
                MainPageBean pageBean = (MainPageBean) bean;
                try {
                    // Unlike the scroll report, this code uses the adapter position passed to the
                    // tap, so the second field reflects the tapped item.
                    String pageSource = String.format("0101001%02d%02d", Math.min(languagePosition + 1, 99), Math.min(position + 1, 99));
                    if (pageBean != null && pageBean.getId() != null && pageBean.getIsauth() != null) {
                        String uid = "";
                        // Only an item whose isauth is "1" reports its id; other items report an
                        // empty uid. An item lacking id or isauth reports nothing.
                        if ("1".equals(pageBean.getIsauth())) {
                            uid = pageBean.getId();
                        }
                        EventReporter.report(new ReportEvent(pageSource, uid, 14));
                        EventReporter.report(new ProfileEvent("01010010101", uid, String.valueOf(position + 1), language.getName()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(pageBean.getVideoAuth())){
                    try {
                        Intent intent = new Intent(getActivity(),UserVideoActivity.class);
                        intent.putExtra("UserVideoActivity_key",pageBean);
                        startActivity(intent);
                    }catch (Exception e){
                        String message = e.toString();
                    }
                }else {
                    AppRouter.openUserHome(pageBean.getId(), false,"MainHomeFragment");
                }
            }
        };
        refreshView.setRecyclerViewAdapter(adapter);
        // Gives the refresh view its adapter, the request for page p and the parsing of the reply.
        // The four success and failure hooks are left empty.
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<MainPageBean>() {
            @Override
            public RefreshAdapter<MainPageBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                String channel = ChannelUtils.getChannel(getActivity().getApplicationContext(), "google");
                // The country code is read with an empty string as the default.
                String countryCode = AppPreferences.getInstance().preferences.getString("country_code", "");
                // parseInt throws NumberFormatException if the language id is not a decimal
                // integer, so the request is never built in that case.
                int languageId = Integer.parseInt(language.getId());
                // The age and body-type filters are sent as 0 on every request; the page number p
                // is the only value that changes between pages.
                HttpClient.getInstance().post("Home.GetNewHot", "getNewHot")
                        .params("uid", CommonAppConfig.getInstance().getUid())
                        .params("p", p)
                        .params("country_code", countryCode)
                        .params("channel", channel)
                        .params("language", languageId)
                        .params("minage", 0)
                        .params("maxage", 0)
                        .params("bodytype", 0)
                        .params("appsflyer_id", AppsFlyerLib.getInstance().getAppsFlyerUID(CommonAppContext.instance))
                        .params("idfa", CommonAppConfig.IDFA)
                        .params("packageName", CommonAppContext.instance.getPackageName())
                        .execute(callback);
            }

            @Override
            public List<MainPageBean> processData(String[] info) {
                // Arrays.toString joins the entries as "[a, b]", which is valid JSON array text
                // when each entry is a JSON object. For example, two object strings become a
                // two-element list.
                return JSON.parseArray(Arrays.toString(info), MainPageBean.class);
            }

            @Override
            public void onRefreshSuccess(List<MainPageBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<MainPageBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
    }

    /**
     * Last scroll state seen by the listener, where 0 means idle. Only changes between idle and
     * non-idle post a HomeScrollEvent.
     */
    public int mLastState = 0;

    /**
     * Runs on the main thread. It updates the first loaded user whose id equals the event's target
     * uid, storing the attention value as a string, e.g. 1 becomes "1". Later entries with the
     * same id are left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        for (MainPageBean bean : adapter.mList) {
            if (bean.getId().equals(e.getToUid())) {
                bean.setIsattent(String.valueOf(e.getIsAttention()));
                break;
            }
        }
    }

    /**
     * BaseLazyFragment calls this from onResume while needsLoad is set, so refreshView.initData
     * runs at most once per created view.
     */
    @Override
    public void lazyLoad() {
        if (firstLoad) {
            refreshView.initData();
        }
        firstLoad = true;
    }

    /**
     * Runs after super, which sets needsLoad again. This undoes the registration made in initView
     * for this view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
