package com.galnovo.main.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.bean.CountryBean;
import com.galnovo.main.views.SideBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import api.FeedApi;
import app.callback.CountryPickListener;
import app.callback.MultiClickListener;
import app.res2.IdRes;
import app.res2.LayoutRes;
import image.ImageLoader;
import listener.OnItemClickListener;

/**
 * The country picker of the phone sign-in: the countries by name with a letter index, and a search
 * by name, ISO code or dialling prefix. The chosen country goes back as the "country" extra.
 * Started with the list the sign-in screen holds ("countryList"); without one it asks the server.
 */
public class CountryActivity extends AbsActivity {
    public EditText searchEdit;
    public View clearButton;
    public RecyclerView recyclerView;
    public SideBarView sideBar;
    public TextView emptyView;
    public final List<CountryBean> countries = new ArrayList<>();
    public CountryAdapter adapter;
    /** True when the list came from the server rather than the bundled file. */
    public boolean fromService;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_country;
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void main() {
        fromService = getIntent().getBooleanExtra("fromService", false);
        findViewById(IdRes.country_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit = findViewById(IdRes.country_search_edit);
        clearButton = findViewById(IdRes.country_search_clear);
        clearButton.setOnClickListener(new MultiClickListener(this));
        clearButton.setVisibility(View.GONE);
        emptyView = findViewById(IdRes.country_empty);
        recyclerView = findViewById(IdRes.country_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CountryAdapter();
        recyclerView.setAdapter(adapter);
        sideBar = findViewById(IdRes.country_side_bar);
        sideBar.setOnLetterSelectedListener(new SideBarView.OnLetterSelectedListener() {
            @Override
            public void onLetterSelected(String letter) {
                int position = adapter.firstPositionOf(letter);
                if (position >= 0) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                filter(s.toString());
            }
        });

        List<CountryBean> given = (List<CountryBean>) getIntent().getSerializableExtra("countryList");
        if (given != null && !given.isEmpty()) {
            setCountries(given);
        } else {
            FeedApi.getCountryList(1, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && !isFinishing()) {
                        fromService = true;
                        setCountries(JSON.parseArray(Arrays.toString(info), CountryBean.class));
                    }
                }
            });
        }
    }

    /** Shows these countries, sorted by name. */
    public void setCountries(List<CountryBean> list) {
        countries.clear();
        if (list != null) {
            for (CountryBean bean : list) {
                if (bean != null && !TextUtils.isEmpty(bean.getName())) {
                    countries.add(bean);
                }
            }
        }
        Collections.sort(countries, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        filter(searchEdit.getText().toString());
    }

    /** Shows the countries whose name, ISO code or prefix contains the query; all for an empty one. */
    public void filter(String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        List<CountryBean> shown = new ArrayList<>();
        for (CountryBean bean : countries) {
            if (q.isEmpty()
                    || bean.getName().toLowerCase(Locale.ROOT).contains(q)
                    || (bean.getCountryCode() != null && bean.getCountryCode().toLowerCase(Locale.ROOT).contains(q))
                    || (bean.getPhonePrefix() != null && bean.getPhonePrefix().contains(q))) {
                shown.add(bean);
            }
        }
        adapter.setItems(shown, q.isEmpty() ? 0 : 1);
        emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        sideBar.setVisibility(q.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The country rows; a row shows its letter when it is the first of that letter. */
    public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.Holder> {
        private final List<CountryBean> items = new ArrayList<>();
        private OnItemClickListener<CountryBean> clickListener;

        /** kind 0 is the whole list, 1 search results. */
        @SuppressWarnings("unchecked")
        public void setItems(List<CountryBean> list, int kind) {
            items.clear();
            items.addAll(list);
            clickListener = new CountryPickListener(CountryActivity.this, kind);
            notifyDataSetChanged();
        }

        public List<CountryBean> getItems() {
            return items;
        }

        public int firstPositionOf(String letter) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getLetter().equals(letter)) {
                    return i;
                }
            }
            return -1;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_country, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final CountryBean bean = items.get(position);
            String letter = bean.getLetter();
            boolean first = position == 0 || !items.get(position - 1).getLetter().equals(letter);
            holder.letter.setText(letter);
            holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
            holder.name.setText(bean.getName());
            holder.code.setText(bean.getPhonePrefix());
            if (!TextUtils.isEmpty(bean.getIcon())) {
                ImageLoader.display(CountryActivity.this, bean.getIcon(), holder.flag);
            } else {
                holder.flag.setImageDrawable(null);
            }
            final int pos = position;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(bean, pos);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            final TextView letter;
            final ImageView flag;
            final TextView name;
            final TextView code;

            Holder(View itemView) {
                super(itemView);
                letter = itemView.findViewById(IdRes.item_country_letter);
                flag = itemView.findViewById(IdRes.item_country_flag);
                name = itemView.findViewById(IdRes.item_country_name);
                code = itemView.findViewById(IdRes.item_country_code);
            }
        }
    }
}
