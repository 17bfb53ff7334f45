package imkit;

import com.galnovo.im.bean.ImMessageBean;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import result.ResultCallback;

/** A conversation's history from the IM (newest first) handed on as message beans, oldest first. */
public class HistoryMessageCallback implements TIMValueCallBack<List<TIMMessage>> {
    public final ImMessageUtilImpl util;
    public final ResultCallback callback;

    public HistoryMessageCallback(ImMessageUtilImpl util, ResultCallback callback) {
        this.util = util;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String desc) {
        callback.onResult(new ArrayList<ImMessageBean>());
    }

    @Override
    public void onSuccess(List<TIMMessage> messages) {
        List<TIMMessage> ordered = new ArrayList<>(messages);
        Collections.reverse(ordered);
        callback.onResult(util.toBeans(ordered));
    }
}
