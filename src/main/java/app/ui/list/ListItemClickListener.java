/*
 * Filters repeated taps through NoDoubleClickListener. It then fetches the item at the stored
 * position from the adapter's list at click time and passes it, with that position, to the
 * adapter's item listener.
 */
package app.ui.list;

import android.view.View;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class ListItemClickListener extends NoDoubleClickListener {
  public final NotificationAdapter adapter;

  public final int position;

  public ListItemClickListener(NotificationAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onNoDoubleClick(@Nullable View v) {
      this.adapter.getOnItemClickListener().onItemClick(this.adapter.getItems().get(this.position), this.position);
  }
}
