package app.callback;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.CashActivity;
import com.galnovo.main.bean.CashAccountBean;

import app.ui.list.CashAccountAdapter;

import java.util.Arrays;
import java.util.List;

public class CashListCallback extends HttpCallback {
    public final CashActivity activity;

    public CashListCallback(CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        if (code == 0) {
            // Each info entry is one JSON object. Arrays.toString joins them as "[a, b]", which
            // forms a JSON array.
            List<CashAccountBean> list = JSON.parseArray(Arrays.toString(info), CashAccountBean.class);
            if (list.size() > 0) {
                if (activity.emptyView.getVisibility() == View.VISIBLE) {
                    activity.emptyView.setVisibility(View.INVISIBLE);
                }
                CashAccountAdapter adapter = activity.adapter;
                // The server list replaces the current items rather than being appended to them.
                adapter.accounts.clear();
                adapter.accounts.addAll(list);
                adapter.notifyDataSetChanged();
            } else {
                if (activity.emptyView.getVisibility() != View.VISIBLE) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
