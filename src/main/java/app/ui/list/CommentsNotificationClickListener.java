/*
 * Forwards a click to the adapter's item listener with the notification and position captured when
 * this listener was built, so the bean is the one bound then, not fetched again.
 */
package app.ui.list;

import android.view.View;

import com.galnovo.main.bean.CommentsNotificationBean;

public final class CommentsNotificationClickListener implements View.OnClickListener {
  public final CommentsNotificationAdapter adapter;

  public final CommentsNotificationBean bean;

  public final int position;

  public CommentsNotificationClickListener(CommentsNotificationAdapter adapter,
                                    CommentsNotificationBean bean, int position) {
    this.adapter = adapter;
    this.bean = bean;
    this.position = position;
  }

  @Override
  public final void onClick(View view) {
      this.adapter.getListener().onItemClick(this.bean, this.position);
  }
}
