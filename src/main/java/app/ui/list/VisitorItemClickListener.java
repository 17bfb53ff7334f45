package app.ui.list;

import android.view.View;

import com.galnovo.main.bean.VisitorInfoBean;

/** A tap on a visitor's avatar: hands the row to the screen's listener. */
public class VisitorItemClickListener implements View.OnClickListener {
    public final VisitorListAdapter adapter;
    public final VisitorInfoBean bean;
    public final int position;

    public VisitorItemClickListener(VisitorListAdapter adapter, VisitorInfoBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.getListener().onItemClick(bean, position);
    }
}
