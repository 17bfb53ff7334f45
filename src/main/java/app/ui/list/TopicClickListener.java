/*
 * On click, reads the adapter's current topic list and passes the stored position, plus the topic
 * at that index, to the adapter's listener; a null list or null listener makes the click do
 * nothing.
 */
package app.ui.list;

import android.view.View;

import com.galnovo.main.bean.TopicBean;

import java.util.List;

public final class TopicClickListener implements View.OnClickListener {
  public final TopicAdapter adapter;

  public final int position;

  public TopicClickListener(TopicAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View view) {
    List<TopicBean> item = this.adapter.getTopics();
    if (item != null) {
      TopicAdapter.TopicClickListener listener = this.adapter.getListener();
      if (listener != null) {
          listener.onItemClick(position, item.get(position));
      }
    }
  }
}
