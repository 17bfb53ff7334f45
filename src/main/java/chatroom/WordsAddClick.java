package chatroom;

import android.content.Intent;
import android.view.View;

import com.galnovo.im.activity.ChatAddCommonWordsActivity;

/** The quick-reply panel's add row (and its empty-state button): opens the add-phrase screen. */
public class WordsAddClick implements View.OnClickListener {
    public final ChatRoomPanel panel;

    public WordsAddClick(ChatRoomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.context.startActivity(new Intent(panel.context, ChatAddCommonWordsActivity.class));
    }
}
