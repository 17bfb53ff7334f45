/*
 * Binds each common phrase to a list row by writing its content into the tv_words text view.
 */
package chatroom;

import android.content.Context;

import com.galnovo.common.bean.CommonWordsBean;

import app.call.IdRes;
import adapter.AdapterViewHolder;
import adapter.BaseRecycleAdapter;

public class CommonWordsAdapter extends BaseRecycleAdapter {
    public CommonWordsAdapter(ChatRoomPanel panel, Context context, int dataItem) {
        super(context, dataItem);
    }

    @Override
    public void convert(AdapterViewHolder holder, Object data, int position) {
        // Every item must be a CommonWordsBean, or this cast throws.
        CommonWordsBean wordsBean = (CommonWordsBean) data;
        holder.setText(IdRes.tv_words, wordsBean.getContent());
    }
}
