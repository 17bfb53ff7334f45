/*
 * Hosts a two-tab feed: a ViewPager over two FrameLayouts with a title indicator, where each tab's
 * FeedVideoItem is built the first time that tab is selected. Page changes, EventBus lifecycle
 * events and onResume decide which player runs: index 1 pairs with TaskRunner, which is paused on
 * leaving, and index 0 pairs with TaskHolder, which is stopped on leaving. Each switch posts a
 * FeedResumeEvent whose flag is true for index 1. initViews must run first, because setLoading,
 * selectTab and onPrepare read the pages, layouts and pager it creates.
 */
package app.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.galnovo.common.event.FeedLifecycleEvent;
import com.galnovo.dynamic.event.DynamicTabChangeEvent;
import com.galnovo.dynamic.event.FeedPauseEvent;
import com.galnovo.dynamic.event.FeedResumeEvent;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.DensityUtil;
import app.WordUtil;
import app.config.CommonAppConfig;
import org.greenrobot.eventbus.EventBus;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import report.EventReporter;
import app.res2.ColorRes;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.task.TaskHolder;
import app.task.TaskRunner;
import app.ui.adapter.FeedPagerAdapter;

import stats.PageStatEvent;

public class FeedTabFragment extends BaseGuidePage {
  public MagicIndicator indicator;
  public ViewPager viewPager;
  /**
   * One full-size container per tab, handed to the pager adapter; each tab's FeedVideoItem is
   * built inside its container.
   */
  public List<FrameLayout> pageLayouts;
  /**
   * Indexed by tab position; an entry stays null until selectTab first builds that page.
   */
  public BaseGuidePage[] pages;
  public View publishButton;
  /**
   * Starts at 1 to match the tab initViews jumps to after layout; onResume and the lifecycle
   * handler use it to pick which player to show.
   */
  public int selectedTab = 1;
  /**
   * Stays true until tab 0 is first selected, when that page is made active once.
   */
  public boolean firstPageReady = true;
  /**
   * Changed only by FeedLifecycleEvent: true after a resume event, false after a pause event, and
   * onResume acts only while it is true.
   */
  public boolean resumed = false;
  /**
   * Always the tab just left, which is the other of the two tabs.
   */
  public int lastTab;

  @Override
  public void setLoading(boolean loading) {
    this.loading = loading;
    // Only the page the pager currently shows receives the loading flag, and only once the pages
    // array exists.
    if (pages != null && viewPager != null && pages.length > 1) {
      int cur = viewPager.getCurrentItem();
      //页面loading方法
      pages[cur].setLoading(loading);
    }
    // Shown only when loading turns on and the current user passes isAlAuth; turning loading off
    // does not hide the button.
    if (loading && CommonAppConfig.getInstance().getUser().isAlAuth() && publishButton != null) {
      publishButton.setVisibility(View.VISIBLE);
    }
  }

  public FeedTabFragment(Context context, ViewGroup parentView) {
    super(context, parentView);
  }

  @Override
  public void unregisterBus(){
    // Counterpart of the register at the end of initViews; without it the bus keeps this page
    // registered and keeps delivering lifecycle events to it.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onResume() {
    // Re-shows the selected tab's player only when the last lifecycle event was a resume; after a
    // pause it leaves both players alone.
    if(resumed){
      if(selectedTab==1){
        TaskRunner.getInstance().setPlayerVisible(true);
        EventBus.getDefault().post(new FeedResumeEvent(true));
      }else if(selectedTab==0){
        TaskHolder.getInstance().setPlayerVisible(true);
        EventBus.getDefault().post(new FeedResumeEvent(false));
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFeedLifecycleEvent(FeedLifecycleEvent feedLifecycleEvent) {
    // A pause halts both players regardless of tab (TaskRunner paused, TaskHolder stopped) and
    // clears resumed; a resume sets resumed and shows only the selected tab's player, as onResume
    // does.
    if(feedLifecycleEvent.isPause()){
      TaskRunner.getInstance().pausePlayer();
      TaskHolder.getInstance().stopPlayer();
      EventBus.getDefault().post(new FeedPauseEvent(true));
      resumed=false;
    }else{
      resumed=true;
      if(selectedTab==1){
        TaskRunner.getInstance().setPlayerVisible(true);
        EventBus.getDefault().post(new FeedResumeEvent(true));
      }else if(selectedTab==0){
        TaskHolder.getInstance().setPlayerVisible(true);
        EventBus.getDefault().post(new FeedResumeEvent(false));
      }
    }
  }

  @Override
  public int getLayoutId() {
    return LayoutRes.view_main_dynamic;
  }

  @Override
  public void initViews() {
    // Both page containers are made up front; the pages inside them are created later by
    // selectTab.
    pageLayouts = new ArrayList<>();
    for (int i = 0; i < 2; i++) {
      FrameLayout layout = new FrameLayout(context);
      layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      pageLayouts.add(layout);
    }
    pages = new BaseGuidePage[2];
    viewPager = (ViewPager) findView(IdRes.viewPager);
    publishButton=findView(IdRes.btn_to_publish);
    // With only two tabs, a limit of 1 keeps both page views alive once they are created.
    viewPager.setOffscreenPageLimit(1);
    viewPager.setAdapter(new FeedPagerAdapter(pageLayouts));
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Updated first so every check below reads the new tab.
        selectedTab=position;
        selectTab(position);
        // Only the selected page gets loading true; pages not yet built are skipped.
        for (int i = 0, size = pages.length; i < size; i++) {
          BaseGuidePage frame = pages[i];
          if (frame != null) {
            frame.setLoading(position == i);
          }
        }
        // Selecting 0 means tab 1 was left, so TaskRunner is paused; selecting 1 means tab 0 was
        // left, so TaskHolder is stopped.
        if (selectedTab == 0) {
          lastTab = 1;
        } else if (selectedTab == 1) {
          lastTab = 0;
        }
        if (lastTab == 1) {
          TaskRunner.getInstance().pausePlayer();
        } else if (lastTab == 0) {
          TaskHolder.getInstance().stopPlayer();
        }
        if (selectedTab == 1) {
          TaskRunner.getInstance().setPlayerVisible(true);
        } else if (selectedTab == 0) {
          TaskHolder.getInstance().setPlayerVisible(true);
        }
        if (selectedTab == 1) {
          EventBus.getDefault().post(new FeedResumeEvent(true));
        } else if (selectedTab == 0) {
          EventBus.getDefault().post(new FeedResumeEvent(false));
        }
        // selectTab above has already built page 0 from its layout, so the first visit to tab 0
        // can mark it active once; later visits skip this.
        if (firstPageReady && position == 0) {
          BaseGuidePage frame = pages[position];
          if (frame instanceof FeedVideoItem) {
            FeedVideoItem frame1 = (FeedVideoItem) frame;
            if (frame1 != null) {
              frame1.setActive(true);
            }
          }
          firstPageReady = false;
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    indicator = (MagicIndicator) findView(IdRes.indicator);
    // Order matches pager positions: index 0 shows the atten string and index 1 the newest string.
    String[] titles = new String[]{WordUtil.getString(StringRes.atten), WordUtil.getString(StringRes.newest)};
    CommonNavigator commonNavigator = new CommonNavigator(context);
    commonNavigator.setAdapter(new CommonNavigatorAdapter() {

      @Override
      public int getCount() {
        return titles.length;
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        // Normal and selected colours are both white, so titles keep the same colour in every
        // state.
        colorTransitionPagerTitleView.setNormalColor(FeedTabFragment.this.context.getColor(ColorRes.white));
        colorTransitionPagerTitleView.setSelectedColor(FeedTabFragment.this.context.getColor(ColorRes.white));
        colorTransitionPagerTitleView.setText(titles[index]);
        colorTransitionPagerTitleView.setTextSize(20);
        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (viewPager != null) {
              // Moving the pager fires onPageSelected, which carries out the tab-switch logic.
              viewPager.setCurrentItem(index);
            }
          }
        });
        return colorTransitionPagerTitleView;
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY keeps the line at a fixed 15 by 3 dp with 2 dp corners, whatever the title
        // width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(DensityUtil.dpToPx(15));
        indicator.setLineHeight(DensityUtil.dpToPx(3));
        indicator.setRoundRadius(DensityUtil.dpToPx(2));
        indicator.setColors(FeedTabFragment.this.context.getColor(ColorRes.white));
        return indicator;
      }
    });
    indicator.setNavigator(commonNavigator);
    // Binding makes the indicator follow pager scrolls and selections.
    ViewPagerHelper.bind(indicator, viewPager);
    // Posted so the jump runs after layout; the pager starts at item 0, so this change fires
    // onPageSelected(1), which builds and shows the second tab.
    viewPager.post(new Runnable() {
      @Override
      public void run() {
        viewPager.setCurrentItem(1);
      }
    });

    // Registered here and released in unregisterBus.
    EventBus.getDefault().register(this);
    // One page-view event is reported on each initViews call.
    PageStatEvent pageStatEvent=new PageStatEvent("01010020000","","","","",22);
    EventReporter.report(pageStatEvent);
  }

  /**
   * Ensures the page at position exists, then posts a DynamicTabChangeEvent and calls the page's
   * onPrepare. A missing page is built as a FeedVideoItem in its layout with the position as third
   * argument, stored so later selections reuse it, then created and loaded in that order. It
   * returns before posting only if pages or the layout entry is null. A position beyond
   * pageLayouts still posts the event but prepares nothing.
   */
  public final void selectTab(int position) {
    if (pages == null) {
      return;
    }
    BaseGuidePage frame = pages[position];
    if (frame == null) {
      if (pageLayouts != null && position < pageLayouts.size()) {
        FrameLayout pageLayout = pageLayouts.get(position);
        if (pageLayout == null) {
          return;
        }

        // Any position other than 0 or 1 leaves frame null and returns just below.
        if (position == 0) {
          frame = new FeedVideoItem(context, pageLayout, 0);
        } else if (position == 1) {
          frame = new FeedVideoItem(context, pageLayout, 1);
        }
        if (frame == null) {
          return;
        }
        pages[position] = frame;
        frame.create();
        frame.load();
      }
    }
    // Posted on every selection, whether the page was just built or reused.
    EventBus.getDefault().post(new DynamicTabChangeEvent(position));
    if (frame != null) {
      frame.onPrepare();
    }
  }

  @Override
  public void onPrepare() {
    // Re-runs selectTab for the tab the pager shows; before initViews creates viewPager nothing
    // happens.
    if (viewPager != null) {
      selectTab(viewPager.getCurrentItem());
    }
  }

}
