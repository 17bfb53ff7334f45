/*
 * Fills the chat input with the tapped common phrase and puts the cursor at its end.
 */
package chatroom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.common.bean.CommonWordsBean;
import com.galnovo.common.recycleview.MultiItemTypeAdapter.ItemClickListener;

public class CommonWordClickListener implements ItemClickListener {
    public final ChatRoomPanel panel;

    public CommonWordClickListener(ChatRoomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position indexes panel.commonWords, so that list must stay in step with the rows the
        // adapter shows.
        CommonWordsBean bean = panel.commonWords.get(position);
        panel.inputEdit.setText(bean.getContent());
        // A selection at the content's length puts the cursor after the last character, e.g. at 5
        // for a five-character phrase.
        panel.inputEdit.setSelection(bean.getContent().length());
    }
}
