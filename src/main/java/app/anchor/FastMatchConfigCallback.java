/*
 * Parses the fast-match configuration reply into a FastMatchConfigBean stored on the audience
 * fragment, then asks Glide to preload each latest anchor avatar URL. Only code 0 with a non-empty
 * info array and a live, non-finishing activity is handled. Other replies leave fastMatchConfig
 * unchanged. Inside the loop the bean and avatar array are read again from the fragment for each
 * index, so a null bean or array leads to loading null instead of throwing.
 */
package app.anchor;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnovo.common.bean.FastMatchConfigBean;
import com.galnovo.common.http.HttpCallback;

import org.jetbrains.annotations.Nullable;

public final class FastMatchConfigCallback extends HttpCallback {

    public final AudiencePlayAndPushFragment callFragment;

    public FastMatchConfigCallback(AudiencePlayAndPushFragment fragment) {
        callFragment = fragment;
    }

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String[] info) {
        String avatarWithPrefix;
        RequestManager manager;
        if (code == 0 && info != null && info.length != 0) {
            Activity activity = callFragment.getActivity();
            if (activity != null && !activity.isFinishing()) {
                // The parsed bean replaces any earlier config even when its avatar list turns out
                // to be empty or null.
                callFragment.fastMatchConfig = JSON.parseObject(info[0], FastMatchConfigBean.class);
                FastMatchConfigBean bean = callFragment.fastMatchConfig;
                if (bean != null) {
                    String[] avatarList = bean.getLatest_anchor_avatar();
                    if (avatarList != null && avatarList.length != 0) {
                        bean = callFragment.fastMatchConfig;
                        // The length is re-read from the stored bean. For example, with three
                        // avatars the loop runs for i = 0, 1 and 2.
                        int length = (bean == null || (avatarList = bean.getLatest_anchor_avatar()) == null) ? 0 : avatarList.length;
                        // Load each latest anchor avatar ahead of time.
                        for (int i = 0; i < length; i++) {
                            // The activity is fetched on every pass, so no preload starts for an
                            // index once getActivity returns null.
                            FragmentActivity fragmentActivity = callFragment.getActivity();
                            if (fragmentActivity != null) {
                                manager = Glide.with(fragmentActivity);
                                bean = callFragment.fastMatchConfig;
                                if (bean == null
                                        || (avatarList = bean.getLatest_anchor_avatar()) == null
                                        || (avatarWithPrefix = avatarList[i]) == null) {
                                    avatarWithPrefix = null;
                                }
                                RequestBuilder<android.graphics.drawable.Drawable> request = manager
                                        .load(avatarWithPrefix)
                                        .diskCacheStrategy(DiskCacheStrategy.DATA);
                                RequestManager requestManager = manager;
                                // Integer.MIN_VALUE for both sizes is Glide's
                                // Target.SIZE_ORIGINAL, so each avatar is fetched at its original
                                // dimensions.
                                request.preload(Integer.MIN_VALUE, Integer.MIN_VALUE);
                            }
                        }
                    }
                }
            }
        }
    }
}
