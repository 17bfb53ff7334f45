/*
 * On click, looks up the media at the stored position in the adapter's current list and passes it,
 * with that position, to the adapter's click listener; with no listener set the click does
 * nothing.
 */
package app.ui.list;

import android.view.View;

import media.OnMediaClickListener;

public final class AnchorItemClickListener implements View.OnClickListener {
  public final ChooseMediaAdapter adapter;

  public final int position;

  public AnchorItemClickListener(ChooseMediaAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View it) {
    OnMediaClickListener listener = adapter.getClickListener();
    if (listener != null) {
        listener.onMediaClick(adapter.getMediaList().get(position), position);
    }
  }
}
