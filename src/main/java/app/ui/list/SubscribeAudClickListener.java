/*
 * Passes the appointment entry and position captured at construction to the adapter's listener on
 * every click, with no double-tap filtering and no null check on the listener.
 */
package app.ui.list;

import android.view.View;

import com.galnovo.main.bean.SubcribeAudBean;

public final class SubscribeAudClickListener implements View.OnClickListener {
  public final AppointmentAdapter2 adapter;

  public final SubcribeAudBean bean;

  public final int position;

  public SubscribeAudClickListener(AppointmentAdapter2 adapter, SubcribeAudBean bean, int position) {
    this.adapter = adapter;
    this.bean = bean;
    this.position = position;
  }

  @Override
  public final void onClick(View it) {
      this.adapter.getListener().onItemClick(this.bean, this.position);
  }
}
