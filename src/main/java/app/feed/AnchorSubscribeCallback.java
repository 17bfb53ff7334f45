/*
 * Handles the reply to an anchor subscribe request. On code 0 it parses the first info entry as a
 * JSON object and fills a ChatV2AnchorParam with the held user's id, nickname and avatar. It adds
 * the room, stream and price fields from that object and opens the anchor chat. Any other code
 * shows the reply message as a toast.
 */
package app.feed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatV2AnchorParam;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.bean.SubcribeAncBean;

import org.jetbrains.annotations.Nullable;

import app.AppRouter;
import app.ToastUtil;

public final class AnchorSubscribeCallback extends HttpCallback {
    public final SubcribeAncBean bean;

    public AnchorSubscribeCallback(SubcribeAncBean bean) {
        this.bean = bean;
    }

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String[] info) {
        if (code == 0) {
            // A code 0 reply with null or empty info opens nothing and shows no toast, and info
            // entries after the first are ignored.
            boolean isEmpty = info == null || info.length == 0;
            if (!isEmpty) {
                JSONObject object = JSON.parseObject(info[0]);
                ChatV2AnchorParam param = new ChatV2AnchorParam();
                param.setAudienceId(bean.getUid());
                param.setAudienceName(bean.getUserNiceName());
                param.setAudienceAvatar(bean.getAvatar());
                param.setActive(true);
                param.setMustTimeCharge(true);
                param.setRoomId(object.getString("showid"));
                param.setPushStreamId(object.getString("zego_stream_id"));
                param.setPrice(object.getString("total"));
                AppRouter.openAnchorChat(param);
            }
        } else {
            ToastUtil.show(msg);
        }
    }
}
