/*
 * Serves two unrelated callbacks, and which one works depends on the constructor used. The
 * fragment-and-list form backs banner clicks; the handler-and-key form backs a YoYo animator
 * callback. The untyped target and argument fields are cast inside each method, so calling the
 * method the constructor did not prepare for throws ClassCastException.
 */
package app.callback;

import android.animation.Animator;
import android.content.Intent;

import com.daimajia.androidanimations.library.YoYo;
import com.galnovo.main.activity.BannerWebActivity;
import com.galnovo.main.activity.CrmPreloadActivity;
import com.galnovo.main.bean.BannerBean;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;
import java.util.Objects;

import base.BaseView;
import app.main.StoryTabsFragment;

public final class BannerClickListener implements YoYo.AnimatorCallback, OnBannerListener {
   public final Object target;
   public final Object argument;

   public BannerClickListener(CrmPreloadActivity.PreloadHandler handler, String key) {
      this.target = handler;
      this.argument = key;
   }

   public BannerClickListener(StoryTabsFragment view, List banners) {
      this.target = view;
      this.argument = banners;
   }

   @Override
   public void OnBannerClick(Object data, int position) {
      BaseView view = (StoryTabsFragment) this.target;
      List banners = (List) this.argument;
      Objects.requireNonNull(view);
      // position indexes the banner list given at construction; a banner whose URL is null is
      // ignored and no page opens.
      String bannerUrl = ((BannerBean) banners.get(position)).getBannerUrl();
      if (bannerUrl != null) {
         Intent intent = new Intent(view.context, BannerWebActivity.class);
         intent.putExtra("bannerUrl", bannerUrl);
         intent.putExtra("title", ((BannerBean) banners.get(position)).getTitle());
         view.context.startActivity(intent);
      }
   }

   @Override
   public void call(Animator animator) {
      CrmPreloadActivity.PreloadHandler handler = (CrmPreloadActivity.PreloadHandler) this.target;
      String key = (String) this.argument;
      CrmPreloadActivity activity = handler.activity;
      // The view for the old currentKey is hidden (8 is View.GONE) before currentKey is
      // overwritten; doing these in the other order would hide the view for key instead.
      activity.viewMap.get(activity.currentKey).setVisibility(8);
      handler.activity.currentKey = key;
   }
}
