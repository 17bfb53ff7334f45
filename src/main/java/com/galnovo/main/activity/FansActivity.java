package com.galnovo.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;
import com.galnovo.main.adapter.FansAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ToastUtil;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;

/** 粉丝: the users who follow me (User.GetFansList); a row's message button opens the chat. */
public class FansActivity extends AbsActivity implements FansAdapter.FansListener {
    private FansAdapter adapter;
    private TextView emptyView;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_follow_list;
    }

    @Override
    public void main() {
        ((TextView) findViewById(IdRes.title)).setText(StringRes.fans_list_title);
        findViewById(IdRes.btn_back).setOnClickListener(v -> finish());
        emptyView = findViewById(IdRes.follow_list_empty);
        emptyView.setText(StringRes.fans_list_empty);
        RecyclerView list = findViewById(IdRes.follow_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FansAdapter(this);
        adapter.listener = this;
        list.setAdapter(adapter);
        HttpClient.getInstance().signedGet("User.GetFansList", "getFansList")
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
                        List<UserBean> users = new ArrayList<>();
                        if (info != null) {
                            for (String row : info) {
                                users.add(JSON.parseObject(row, UserBean.class));
                            }
                        }
                        adapter.refreshData(users);
                        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
