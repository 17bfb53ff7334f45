package app.chat.translate;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.im.bean.ImMessageBean;

/**
 * The answer to a sent text's translation request: the translation (info[0].list[0]) goes onto the
 * bean unless it is empty or the same as the original; then next is told whether it was translated.
 */
public class TranslateHttpCallback extends HttpCallback {
    public final MessageAdapter adapter;
    public final String originalContent;
    public final ImMessageBean bean;
    public final long startTime;
    public final TranslateCallback2 next;
    private boolean done;

    public TranslateHttpCallback(MessageAdapter adapter, String originalContent, ImMessageBean bean, long startTime, TranslateCallback2 next) {
        this.adapter = adapter;
        this.originalContent = originalContent;
        this.bean = bean;
        this.startTime = startTime;
        this.next = next;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        String translated = null;
        if (code == 0 && info != null && info.length > 0) {
            JSONArray list = JSON.parseObject(info[0]).getJSONArray("list");
            if (list != null && !list.isEmpty()) {
                translated = list.getString(0);
            }
        }
        Log.d("Translate", "took " + (System.currentTimeMillis() - startTime) + " ms");
        boolean ok = !TextUtils.isEmpty(translated) && !translated.equals(originalContent);
        if (ok) {
            bean.setTranslateContent(translated);
        }
        finish(ok);
    }

    @Override
    public void onError() {
        finish(false);
    }

    private void finish(boolean translated) {
        if (!done) {
            done = true;
            next.onTranslated(translated);
        }
    }
}
