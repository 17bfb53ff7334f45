/*
 * Loads the common phrases from an HTTP response into the panel and its adapter, then tells the
 * panel whether any were found.
 */
package chatroom;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.bean.CommonWordsBean;
import com.galnovo.common.http.HttpCallback;

import java.util.Arrays;
import java.util.List;

public class LoadCommonWordsCallback extends HttpCallback {
    public final ChatRoomPanel panel;

    public LoadCommonWordsCallback(ChatRoomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        boolean haveData = false;
        if (code == 0 && info != null && info.length > 0) {
            // Arrays.toString joins the elements as "[a, b]", so each element must be the text of
            // one JSON object for the whole to parse as a JSON array.
            panel.commonWords = JSON.parseArray(Arrays.toString(info), CommonWordsBean.class);
            List<CommonWordsBean> words = panel.commonWords;
            if (words != null && words.size() > 0) {
                haveData = true;
                panel.chatWordsAdapter.setData(panel.commonWords);
            }
        }
        // Runs on every success call; a nonzero code, an empty array or an empty parsed list all
        // pass false.
        panel.showWordsEmpty(haveData);
    }
}
