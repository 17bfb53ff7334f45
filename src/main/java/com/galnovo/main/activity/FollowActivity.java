package com.galnovo.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.FollowBean;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;
import com.galnovo.dynamic.event.DynamicFollowEvent;
import com.galnovo.main.adapter.FollowAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.ToastUtil;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;

/**
 * 关注列表: the users I follow (User.GetFollowsList). Each row's button unfollows after
 * UnfollowTipDialog asks, or follows again at once; the row then shows the new state.
 */
public class FollowActivity extends AbsActivity implements FollowAdapter.FollowHost {
    /** No special mode; the list always shows the signed-in user's follows. */
    public static final int DEFAULT_VALUE = 0;

    private FollowAdapter adapter;
    private TextView emptyView;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_follow_list;
    }

    @Override
    public void main() {
        ((TextView) findViewById(IdRes.title)).setText(StringRes.follow_list_title);
        findViewById(IdRes.btn_back).setOnClickListener(v -> finish());
        emptyView = findViewById(IdRes.follow_list_empty);
        emptyView.setText(StringRes.follow_list_empty);
        RecyclerView list = findViewById(IdRes.follow_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FollowAdapter(this);
        adapter.setHost(this);
        list.setAdapter(adapter);
        EventBus.getDefault().register(this);
        load();
    }

    private void load() {
        HttpClient.getInstance().signedGet("User.GetFollowsList", "getFollowsList")
                .params("p", 1)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (isFinishing()) {
                            return;
                        }
                        if (code != 0) {
                            ToastUtil.show(msg);
                            return;
                        }
                        List<FollowBean> beans = new ArrayList<>();
                        if (info != null) {
                            for (String row : info) {
                                beans.add(JSON.parseObject(row, FollowBean.class));
                            }
                        }
                        adapter.refreshData(beans);
                        emptyView.setVisibility(beans.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /** A follow or unfollow from a row: the row keeps its place and shows the new state. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicFollowEvent(DynamicFollowEvent e) {
        if (adapter == null || e.uid == null || e.attention == null) {
            return;
        }
        for (int i = 0; i < adapter.mList.size(); i++) {
            FollowBean bean = adapter.mList.get(i);
            if (e.uid.equals(bean.getId())) {
                bean.setAttent(e.attention);
                if (e.attention != 1) {
                    bean.setU2u(0);
                }
                adapter.notifyItemChanged(i, e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
