/*
 * Turns any click on its view into a likes click on the adapter's listener, passing no view or
 * position.
 */
package app.ui.list;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
  public final TopMatchAdapter adapter;

  public ActionClickListener(TopMatchAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view) {
    this.adapter.listener.onLikesClick();
  }
}
