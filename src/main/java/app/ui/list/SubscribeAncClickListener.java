/*
 * Extends NoDoubleClickListener to forward the appointment entry and position captured at
 * construction to the adapter's item listener. That listener must be set before a tap, since it is
 * called without a null check.
 */
package app.ui.list;

import android.view.View;

import app.NoDoubleClickListener;
import com.galnovo.main.bean.SubcribeAncBean;

import org.jetbrains.annotations.Nullable;

public final class SubscribeAncClickListener extends NoDoubleClickListener {
  public final AppointmentAdapter adapter;

  public final SubcribeAncBean bean;

  public final int position;

  public SubscribeAncClickListener(AppointmentAdapter adapter, SubcribeAncBean bean, int position) {
    this.adapter = adapter;
    this.bean = bean;
    this.position = position;
  }

  @Override
  public void onNoDoubleClick(@Nullable View v) {
      this.adapter.getItemListener().onItemClick(this.bean, this.position);
  }
}
