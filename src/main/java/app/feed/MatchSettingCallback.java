/*
 * On code 0 with a non-empty first info string, parses it into a MatchV3SettingBean. It stores the
 * bean on the owning match-prepare fragment and asks that fragment to redraw its match views. Any
 * other reply keeps the previous setting.
 */
package app.feed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.bean.MatchV3SettingBean;

import org.jetbrains.annotations.Nullable;

public final class MatchSettingCallback extends HttpCallback {
    public final MatchPrepareFragment owner;

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String[] info) {
        if (code == 0) {
            boolean isEmpty = info == null || info.length == 0;
            if (!isEmpty && !TextUtils.isEmpty(info[0])) {
                owner.matchSetting = JSON.parseObject(info[0], MatchV3SettingBean.class);
                owner.updateMatchViews();
            }
        }
    }

    public MatchSettingCallback(MatchPrepareFragment owner) {
        this.owner = owner;
    }
}
