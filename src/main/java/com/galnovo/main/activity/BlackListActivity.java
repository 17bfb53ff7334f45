package com.galnovo.main.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.common.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import image.ImageLoader;

/**
 * The users I have blocked (Settings → blacklist). Tapping "Unblock" on a row unblocks that user
 * and takes the row away.
 */
public class BlackListActivity extends AbsActivity {
    public final List<JSONObject> users = new ArrayList<>();
    public RecyclerView listView;
    public TextView emptyText;
    public final BlackAdapter adapter = new BlackAdapter();

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_black_list;
    }

    @Override
    public void main() {
        setTitle(getString(StringRes.black_list_title));
        ((TextView) findViewById(IdRes.title)).setText(StringRes.black_list_title);
        findViewById(IdRes.btn_back).setOnClickListener(v -> finish());
        listView = findViewById(IdRes.black_list);
        emptyText = findViewById(IdRes.black_list_empty);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        CommonHttpUtil.getBlackList(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                users.clear();
                if (code == 0 && info != null) {
                    for (String row : info) {
                        users.add(JSON.parseObject(row));
                    }
                }
                showRows();
            }
        });
    }

    public void showRows() {
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void unblock(JSONObject user) {
        CommonHttpUtil.setBlack(user.getString("id"), new result.ResultCallback() {
            @Override
            public void onResult(Object value) {
                if (Integer.valueOf(0).equals(value)) {
                    users.remove(user);
                    showRows();
                }
            }
        });
    }

    public class BlackAdapter extends RecyclerView.Adapter<BlackAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_black_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            JSONObject user = users.get(position);
            holder.name.setText(user.getString("user_nicename"));
            ImageLoader.loadAvatar(mContext, user.getString("avatar"), holder.avatar);
            holder.unblock.setOnClickListener(v -> unblock(user));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            public final ImageView avatar;
            public final TextView name;
            public final TextView unblock;

            public Holder(View itemView) {
                super(itemView);
                avatar = itemView.findViewById(IdRes.black_avatar);
                name = itemView.findViewById(IdRes.black_name);
                unblock = itemView.findViewById(IdRes.btn_unblock);
            }
        }
    }
}
