/*
 * Extends NoDoubleClickListener so that a tap passes the wall entry and position captured at
 * construction to the adapter's item listener; with no listener set, the tap does nothing.
 */
package app.ui.list;

import android.view.View;

import app.NoDoubleClickListener;
import listener.ItemClickListener;
import com.galnovo.main.adapter.UserHomeTopPhotoPreviewAdapter;
import com.galnovo.main.bean.WallBean;

import org.jetbrains.annotations.Nullable;

public final class PhotoPreviewClickListener extends NoDoubleClickListener {
  public final UserHomeTopPhotoPreviewAdapter adapter;

  public final WallBean bean;

  public final int position;

  public PhotoPreviewClickListener(UserHomeTopPhotoPreviewAdapter adapter, WallBean bean, int position) {
    this.adapter = adapter;
    this.bean = bean;
    this.position = position;
  }

  @Override
  public void onNoDoubleClick(@Nullable View v) {
    // The listener is read at click time, so one set after binding is still used.
    ItemClickListener<WallBean> itemClickListener = this.adapter.getListener();
    if (itemClickListener != null) {
        itemClickListener.onItemClick(this.bean, this.position);
    }
  }
}
