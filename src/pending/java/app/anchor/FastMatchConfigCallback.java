package app.anchor;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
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
        r2.i_2 manager;
        // Needs code 0, a non-empty info and a live activity; otherwise the stored config is left
        // as it was.
        if (code == 0 && info != null && info.length != 0) {
            Activity activity = callFragment.getActivity();
            if (activity != null && !activity.isFinishing()) {
                callFragment.fastMatchConfig = JSON.parseObject(info[0], FastMatchConfigBean.class);
                FastMatchConfigBean bean = callFragment.fastMatchConfig;
                if (bean != null) {
                    String[] avatarList = bean.getLatest_anchor_avatar();
                    if (avatarList != null && avatarList.length != 0) {
                        bean = callFragment.fastMatchConfig;
                        // The length is read again from the stored config, so an empty or missing
                        // list skips the loop.
                        int length = (bean == null || (avatarList = bean.getLatest_anchor_avatar()) == null) ? 0 : avatarList.length;
                        // Load each latest anchor avatar ahead of time.
                        for (int i = 0; i < length; i++) {
                            // The activity and avatar list are re-read on each pass. A gone
                            // activity skips that entry, and a missing list or entry passes null.
                            FragmentActivity fragmentActivity = callFragment.getActivity();
                            if (fragmentActivity != null) {
                                manager = r2.b_2.h(fragmentActivity);
                                bean = callFragment.fastMatchConfig;
                                if (bean == null
                                        || (avatarList = bean.getLatest_anchor_avatar()) == null
                                        || (avatarWithPrefix = avatarList[i]) == null) {
                                    avatarWithPrefix = null;
                                }
                                r2.h_2 request = (r2.h_2) manager
                                        .n(avatarWithPrefix)
                                        .d(x2.k_2.b);
                                r2.i_2 requestManager = request.F;
                                request.B(new o3.f_2<>(requestManager, Integer.MIN_VALUE, Integer.MIN_VALUE), null, request, r3.e_2.a);
                            }
                        }
                    }
                }
            }
        }
    }
}
