/*
 * Filters repeated taps through NoDoubleClickListener, then passes the visitor record and position
 * captured at construction to the adapter's listener, which must be set because it is called
 * without a null check.
 */
package app.ui.list;

import android.view.View;

import app.NoDoubleClickListener;
import com.galnovo.main.bean.VisitorHistoryInfoBean;

import org.jetbrains.annotations.Nullable;

public final class VisitorHistoryClickListener extends NoDoubleClickListener {
  public final VisitorHistoryAdapter adapter;

  public final VisitorHistoryInfoBean bean;

  public final int position;

  public VisitorHistoryClickListener(VisitorHistoryAdapter adapter, VisitorHistoryInfoBean bean, int position) {
    this.adapter = adapter;
    this.bean = bean;
    this.position = position;
  }

  @Override
  public void onNoDoubleClick(@Nullable View v) {
      this.adapter.getListener().onItemClick(this.bean, this.position);
  }
}
