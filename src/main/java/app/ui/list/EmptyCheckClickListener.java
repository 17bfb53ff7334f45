/*
 * On click, asks the adapter's listener for more only when the adapter's item collection is null
 * or empty; if any items are present, the click does nothing.
 */
package app.ui.list;

import android.view.View;

import java.util.Collection;

public final class EmptyCheckClickListener implements View.OnClickListener {
  public final TopMatchAdapter adapter;

  public EmptyCheckClickListener(TopMatchAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view) {
    Collection<?> collection = this.adapter.items;
    if (collection == null || collection.isEmpty()) {
        this.adapter.listener.onMoreClick();
    }
  }
}
