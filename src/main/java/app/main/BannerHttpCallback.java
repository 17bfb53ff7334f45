/*
 * Parses the banner reply from a request and drives the owning StoryTabsFragment's banner view. A
 * zero code with bannerStatus 1 and a non-empty banner list fills, wires and starts the carousel.
 * Any other bannerStatus, or a request error, stops and hides it. The owner's context and banner
 * are read when the callback fires, so both must be set before the request completes.
 */
package app.main;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.bean.BannerBean;
import com.youth.banner.indicator.RectangleIndicator;

import app.callback.BannerClickListener;
import app.ui.list.BannerImageAdapter;

import java.util.List;

public class BannerHttpCallback extends NoArrayDataHttpCallback {

    public final StoryTabsFragment owner;

    public BannerHttpCallback(StoryTabsFragment storyTabsFragment) {
        owner = storyTabsFragment;
    }

    @Override
    public void onSuccess(int code, String msg, String bannerInfo) {
        // A nonzero code leaves the banner exactly as it was, neither shown nor hidden.
        if (code == 0) {
            JSONObject bannerJson = JSON.parseObject(bannerInfo);
            int bannerStatus = bannerJson.getIntValue("bannerStatus");
            if (bannerStatus == 1) {
                List<BannerBean> banners = JSON.parseArray(bannerJson.getString("banner"), BannerBean.class);
                // With status 1 but a null or empty list nothing changes either, so a banner
                // hidden earlier stays hidden.
                if (banners != null && banners.size() > 0) {
                    BannerImageAdapter bannerImageAdapter = new BannerImageAdapter(owner.context, banners);
                    RectangleIndicator rectangleIndicator = new RectangleIndicator(owner.context);
                    owner.banner.setIndicator(rectangleIndicator);
                    owner.banner.setAdapter(bannerImageAdapter);
                    owner.banner.setOnBannerListener(new BannerClickListener(owner, banners));
                    //添加生命周期观察者
                    owner.banner.addBannerLifecycleObserver((MainActivity) owner.context);
                    // Made visible before start so the carousel shows again after an earlier GONE
                    // from the else branch or from onError.
                    owner.banner.setVisibility(View.VISIBLE);
                    owner.banner.start();
                }
            } else {
                owner.banner.stop();
                owner.banner.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError() {
        super.onError();
        owner.banner.stop();
        owner.banner.setVisibility(View.GONE);
    }
}
