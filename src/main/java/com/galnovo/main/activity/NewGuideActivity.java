/*
 * Runs a five-step onboarding guide inside a pager that the user cannot swipe. Nickname, sex,
 * birthday and avatar from the intent go into one params map. That map and one shared step
 * listener go to every step page. Each page is built lazily in showPage the first time its
 * position is shown and is then cached in pages. A progress bar grows by 20 per page as the pager
 * moves, and the back button does nothing.
 */
package com.galnovo.main.activity;

import android.app.Dialog;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.custom.MyViewPager;

import app.res2.IdRes;
import app.res2.LayoutRes;
import app.ui.adapter.FeedPagerAdapter;
import app.main.ExploreGuide;
import app.main.GuideAgeStep;
import app.main.GuideBodyTypePage;
import app.main.GuideStep;
import app.main.InterestGuidePage;
import app.main.RelationshipGuide;
import app.holder.BannerActivityHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewGuideActivity extends AbsActivity {

    /**
     * Shared with every step page; values are null when an extra is absent, except sex, which
     * defaults to 1 and is stored as the string "1".
     */
    public Map<String,String> params = new HashMap<>();
    public Dialog dialog;
    public MyViewPager viewPager;
    /**
     * Cache indexed by pager position; an entry stays null until showPage builds that page.
     */
    public BannerActivityHolder[] pages;
    /**
     * Five empty containers, one per pager position; each step page draws into its own container.
     */
    public List<FrameLayout> layouts;
    public ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_login_guide;
    }

    @Override
    public void main() {
        String nickname=getIntent().getStringExtra("user_nickname");
        int sex=getIntent().getIntExtra("sex",1);
        String birthday=getIntent().getStringExtra("birthday");
        String avatar=getIntent().getStringExtra("avatar");

        params.put("user_nickname",nickname);
        params.put("sex",String.valueOf(sex));
        params.put("birthday",birthday);
        params.put("avatar",avatar);
        viewPager=findViewById(IdRes.viewPager);
        progressBar=findViewById(IdRes.progress_bar);
        // Matches page 0 under the onPageScrolled formula: (0+1+0)*20 = 20.
        progressBar.setProgress(20);
        // A limit of 5 keeps all five containers attached, so built pages are not torn down when
        // the user moves away.
        viewPager.setOffscreenPageLimit(5);
        layouts=new ArrayList<>();
        // The count 5 must match the pages array size and the positions handled in showPage.
        for (int i = 0; i < 5; i++) {
            FrameLayout view=new FrameLayout(mContext);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layouts.add(view);
        }
        pages=new BannerActivityHolder[5];
        FeedPagerAdapter feedPagerAdapter=new FeedPagerAdapter(layouts);
        viewPager.setAdapter(feedPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example: on position 1 halfway to position 2, (1+1+0.5)*20 = 50; resting on the
                // last page, (4+1+0)*20 = 100.
                int progress= (int) ((position+1+positionOffset)*20);
                // The two-argument setProgress exists only from API 24; false sets the value
                // without animation.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBar.setProgress(progress,false);
                }else {
                    progressBar.setProgress(progress);
                }

            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The starting page gets no selection event, so it is built here directly.
        showPage(0);
        // Swiping is off, so pages change only through code.
        viewPager.setCanScroll(false);
        viewPager.setSpeed(300);
    }

    public final void showPage(int position) {
        if(pages==null){
            return;
        }
        BannerActivityHolder page=pages[position];
        // A page that is already built is left alone, so returning to a position never rebuilds it
        // or resets its state.
        if (page!=null) {
            return;
        }
        if(layouts==null || position>=layouts.size()){
            return;
        }
        FrameLayout container=layouts.get(position);
        if(container==null){
            return;
        }
        if(position==0){
            page=new GuideAgeStep(mContext, container,callback,params);
        }else if(position==1){
            page=new RelationshipGuide(mContext,container,callback,params);
        }else if(position==2){
            page=new GuideBodyTypePage(mContext, container,callback,params);
        }else if(position==3){
            page=new ExploreGuide(mContext, container,callback,params);
        }else if(position==4){
            page=new InterestGuidePage(mContext,container,callback,params);
        }
        // Positions above 4 match no branch and are ignored.
        if(page==null){
            return;
        }
        pages[position]=page;
        // init runs before show for every step page.
        page.init();
        page.show();
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Created when the activity is constructed, so it is already set when main first calls
     * showPage.
     */
    public GuideStep.GuideStepListener callback =new StepListener();

    /** The steps' listener; GuideStep reaches this guide through it. */
    public class StepListener implements GuideStep.GuideStepListener {
        /**
         * Holds the outer activity, so code given only the listener can still reach the guide's
         * fields.
         */
        public final NewGuideActivity owner = NewGuideActivity.this;
    }

}
