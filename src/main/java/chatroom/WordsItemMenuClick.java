package chatroom;

import android.content.Intent;
import android.view.View;

import com.galnovo.common.bean.CommonWordsBean;
import com.galnovo.im.activity.ChatManageCommonWordsActivity;

import java.util.ArrayList;

/**
 * The quick-reply panel's manage row: opens the screen that edits, reorders and deletes the
 * phrases, handing it the current list ("commonWordsBeanList").
 */
public class WordsItemMenuClick implements View.OnClickListener {
    public final ChatRoomPanel panel;

    public WordsItemMenuClick(ChatRoomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        ArrayList<CommonWordsBean> list = panel.commonWords == null ? new ArrayList<>() : new ArrayList<>(panel.commonWords);
        panel.context.startActivity(new Intent(panel.context, ChatManageCommonWordsActivity.class)
                .putParcelableArrayListExtra("commonWordsBeanList", list));
    }
}
