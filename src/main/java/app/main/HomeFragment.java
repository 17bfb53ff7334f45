/*
 * Home screen holder that builds one of two tab sets, depending on whether the current user is
 * authorized. Authorized users get three anchor-list tabs; others get one hot-list tab per
 * configured language plus a visible match entry. initViews registers the holder on the EventBus
 * and onDestroy unregisters it. In between, main-thread handlers react to refresh, dialog-open and
 * filter-result events. pager, pagerAdapter and isAuthorized are set once in initViews and read by
 * those handlers, which cast the adapter's pages to the fragment type of the chosen mode.
 */
package app.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnovo.common.bean.ConfigBean;
import com.galnovo.common.custom.CommonRefreshView;
import com.galnovo.common.event.HomeRefreshEvent;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.RankingActivity;
import com.galnovo.main.bean.FilterWrapData;
import com.galnovo.main.bean.MainPageBean;
import com.galnovo.main.bean.OpenDialogBean;

import app.DensityUtils;
import app.NoDoubleClickListener;
import app.ScreenUtils;
import app.config.CommonAppConfig;
import app.dialog2.LanguageDialog;
import app.feed.HotListFragment;
import app.feed.MainHomeAnchorFragment;
import app.res2.ColorRes;
import app.res2.DrawableIds;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.feed.BaseLazyFragment;
import app.ui.list.CashPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import report.EventReporter;
import stats.ActionEvent;
import stats.AnalyticsEvent;
import stats.PageStatEvent;
import stats.SpmClickEvent;

public class HomeFragment extends BaseGuidePage implements View.OnClickListener {

    public MagicIndicator indicator;
    public ViewPager pager;
    public AppBarLayout appBarLayout;
    public ConstraintLayout matchLayout;
    public ImageView starStartView, starEndView;
    public CashPagerAdapter pagerAdapter;
    /**
     * Decides which fragment class every pager page is, and therefore which cast each event
     * handler must use.
     */
    public boolean isAuthorized;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(HomeRefreshEvent event) {
        // The app bar is expanded first; then only the current page is scrolled to the top and
        // refreshed, and only if its fragment is added and not hidden.
        appBarLayout.setExpanded(true);
        int item = pager.getCurrentItem();
        if (isAuthorized) {
            // This cast holds only in the authorized layout, where every page is a
            // MainHomeAnchorFragment.
            MainHomeAnchorFragment fragment = (MainHomeAnchorFragment) pagerAdapter.getItem(item);
            if (fragment.isAdded() && !fragment.isHidden()) {
                ((CommonRefreshView) fragment.findViewCached(IdRes.refreshView)).mRecyclerView.scrollToPosition(0);
                ((CommonRefreshView) fragment.findViewCached(IdRes.refreshView)).mSmartRefreshLayout.autoRefresh();
            }
        } else {
            // In the unauthorized layout every page is a HotListFragment, which exposes its
            // refreshView directly.
            HotListFragment fragment = (HotListFragment) pagerAdapter.getItem(item);
            if (fragment.isAdded() && !fragment.isHidden()) {
                fragment.refreshView.mRecyclerView.scrollToPosition(0);
                fragment.refreshView.mSmartRefreshLayout.autoRefresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openLanguageOrBodyTypeDialog(OpenDialogBean bean) {
        // Get dialog data
        String title = "";
        // Type 1 gets the body-shape title and type 0 the language title; any other type leaves
        // the title empty.
        if (1 == bean.getType()) {
            title = mContext.getResources().getString(StringRes.my_info_edit_item_title_shape);
        } else if (bean.getType() == 0) {
            title = mContext.getResources().getString(StringRes.my_info_edit_item_title_language);
        }
        ArrayList<String> dataList = bean.getList();
        int position = bean.getPosition();
        int type = bean.getType();
        // The dialog receives the list, the preselected position, the type and the title through
        // its arguments bundle, under fixed keys.
        LanguageDialog dialog = new LanguageDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("data", dataList);
        bundle.putInt("position", position);
        bundle.putInt("type", type);
        bundle.putString("title", title);
        dialog.setArguments(bundle);
        // This only works when the holder's context is an AppCompatActivity, which supplies the
        // fragment manager.
        AppCompatActivity activity = (AppCompatActivity) mContext;
        dialog.show(activity.getSupportFragmentManager(), "LangDialogFragment");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveFilterData(FilterWrapData wrapData) {
        // The language position doubles as the pager index, because initViews creates the hot-list
        // pages in language order.
        int langIdx = wrapData.getLanguagePosition();
        HotListFragment fragment = (HotListFragment) pagerAdapter.getItem(langIdx);
        fragment.firstLoad = false;
        pager.setCurrentItem(langIdx);
        List<MainPageBean> dataList = wrapData.getDataList();
        // The adapter's rows are replaced wholesale with the filtered results, then every row is
        // redrawn.
        fragment.adapter.mList.clear();
        fragment.adapter.mList.addAll(dataList);
        fragment.adapter.notifyDataSetChanged();
    }

    public HomeFragment(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.main_home_all_viewholder;
    }

    @Override
    public void initViews() {
        // Paired with the unregister in onDestroy; the handlers use views looked up below, so they
        // rely on initViews having run.
        EventBus.getDefault().register(this);
        indicator = (MagicIndicator) findViewById(IdRes.indicator);
        pager = (ViewPager) findViewById(IdRes.main_home_all_viewpager);
        appBarLayout = (AppBarLayout) findViewById(IdRes.appBarLayout);
        matchLayout = (ConstraintLayout) findViewById(IdRes.cl_to_match);
        starStartView = (ImageView) findViewById(IdRes.iv_star_start);
        starEndView = (ImageView) findViewById(IdRes.iv_star_end);

        matchLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only a MainActivity host can switch to the match tab; in any other host the
                // click does nothing.
                if (mContext instanceof MainActivity) {
                    SpmClickEvent spmReport = new SpmClickEvent("01010010401", null);
                    spmReport.biz_action = "ClickSPM";
                    spmReport.data.put("button_name", "match");
                    EventReporter.report(spmReport);
                    ((MainActivity) mContext).clickMatchTab();
                }
            }
        });

        ImageView rankImgView = (ImageView) findViewById(IdRes.rank_img);
        // In light mode the rank icon is tinted black; dark mode keeps its own colors.
        if (!DensityUtils.isDarkMode(mContext)) {
            rankImgView.setColorFilter(mContext.getColor(ColorRes.black));
        }
        rankImgView.setOnClickListener(this);

        View statusArea = findViewById(IdRes.top_status_area);
        ViewGroup.LayoutParams lp = statusArea.getLayoutParams();
        // Makes the top spacer exactly as tall as the status bar.
        lp.height = ScreenUtils.getStatusBarHeight(mContext);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // offset changes need no handling
            }
        });

        // Keeps two pages on each side of the current one alive while swiping.
        pager.setOffscreenPageLimit(2);
        // Read only here, so a later change in auth state is not reflected until initViews runs
        // again.
        isAuthorized = CommonAppConfig.getInstance().getUserBean().isAlAuth();
        if (isAuthorized) {
            matchLayout.setVisibility(View.GONE);
            indicator.setVisibility(View.VISIBLE);
            CommonNavigator commonNavigatorAdapter = new CommonNavigator(mContext);
            ArrayList<BaseLazyFragment> fragments = new ArrayList<>();
            ArrayList<Integer> titles = new ArrayList<>();
            titles.add(StringRes.main_my_contact);
            titles.add(StringRes.main_online);
            titles.add(StringRes.main_new_users);
            for (int i = 0; i < titles.size(); i++) {
                Bundle bundle = new Bundle();
                // show_type is one-based: 1, 2 and 3 map to the contacts, online and new-users
                // tabs in title order.
                bundle.putInt("show_type", i + 1);
                MainHomeAnchorFragment videoListFragment = new MainHomeAnchorFragment();
                videoListFragment.setArguments(bundle);
                fragments.add(videoListFragment);
            }
            // Requires the context to be a MainActivity for its fragment manager.
            pagerAdapter = new CashPagerAdapter(((MainActivity) mContext).getSupportFragmentManager(), 1, fragments);
            pager.setAdapter(pagerAdapter);
            commonNavigatorAdapter.setAdapter(new NumberTabAdapter(this, titles));
            indicator.setNavigator(commonNavigatorAdapter);
            // Makes the indicator follow pager scrolling and selection.
            ViewPagerHelper.bind(indicator, pager);
        } else {
            Glide.with(mContext).asGif().load(DrawableIds.g_white_star).into(starStartView);
            Glide.with(mContext).asGif().load(DrawableIds.g_white_star).into(starEndView);
            matchLayout.setVisibility(View.VISIBLE);
            CommonNavigator commonNavigatorAdapter = new CommonNavigator(mContext);
            ArrayList<BaseLazyFragment> fragments = new ArrayList<>();
            ArrayList<ConfigBean.LanguagesBean> languages = CommonAppConfig.getInstance().getConfig().getLanguages();
            // A missing or empty language config falls back to a single "All" entry with id "0",
            // so there is always at least one page.
            if (languages == null || languages.isEmpty()) {
                languages = new ArrayList<>();
                ConfigBean.LanguagesBean lang = new ConfigBean.LanguagesBean();
                lang.setId("0");
                lang.setName("All");
                languages.add(lang);
            }
            if (languages.size() > 0) {
                for (int i = 0; i < languages.size(); i++) {
                    Bundle bundle = new Bundle();
                    // Each page gets its language and its index; receiveFilterData later uses that
                    // index as the pager position.
                    bundle.putSerializable("LANGUAGE_KEY", languages.get(i));
                    bundle.putInt("language_position", i);
                    HotListFragment videoListFragment = new HotListFragment();
                    videoListFragment.setArguments(bundle);
                    fragments.add(videoListFragment);
                }
                pagerAdapter = new CashPagerAdapter(((MainActivity) mContext).getSupportFragmentManager(), 1, fragments);
                pager.setAdapter(pagerAdapter);
                commonNavigatorAdapter.setAdapter(new LanguageTabAdapter(this, languages));
                indicator.setNavigator(commonNavigatorAdapter);
                ViewPagerHelper.bind(indicator, pager);
                if (languages.size() > 0) {
                    try {
                        String analyticsName = languages.get(0).getName();
                        // The format pads 20 to two digits, giving the fixed action code
                        // "01010012001".
                        String reportAction = String.format("0101001%02d01", Integer.valueOf(20));
                        // Reports the first language's name, because that page is shown first; any
                        // failure is only printed, so setup continues.
                        EventReporter.report(new ActionEvent(reportAction, analyticsName, 12));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                pager.addOnPageChangeListener(new PageSelectListener(this, languages));
                // The tab bar is hidden when there is only one language, for example the "All"
                // fallback.
                if (languages.size() > 1) {
                    indicator.setVisibility(View.VISIBLE);
                } else {
                    indicator.setVisibility(View.GONE);
                }
            }
        }
        // Reported on every initViews, in both layouts.
        EventReporter.report(new PageStatEvent("01010010000", "", "", "", "", 22));
    }

    @Override
    public void onDestroy() {
        // Without this the bus would keep holding this holder and, through it, its views.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The second test implies the first, so only a rank_img click acts here.
        if (viewId != IdRes.filter_img && viewId == IdRes.rank_img) {
            EventReporter.report(new AnalyticsEvent("01010010002", 7));
            FirebaseAnalytics.getInstance(mContext).logEvent("fire_main_click_board", null);
            // The context must be an AppCompatActivity, or this cast throws.
            Intent intent = new Intent((AppCompatActivity) mContext, RankingActivity.class);
            mContext.startActivity(intent);
        }
    }
}
