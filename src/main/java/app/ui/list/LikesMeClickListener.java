/*
 * Passes the stored position and the liked-me entry, in that order, to the adapter's follow
 * callback on each click; the listener is called without a null check.
 */
package app.ui.list;

import android.view.View;

import com.galnovo.main.bean.LikesMeInfoBean;

public final class LikesMeClickListener implements View.OnClickListener {
  public final FollowListAdapter adapter;

  public final int position;

  public final LikesMeInfoBean bean;

  public LikesMeClickListener(FollowListAdapter adapter, int position, LikesMeInfoBean bean) {
    this.adapter = adapter;
    this.position = position;
    this.bean = bean;
  }

  @Override
  public final void onClick(View it) {
      this.adapter.getListener().onFollowClick(this.position, this.bean);
  }
}
