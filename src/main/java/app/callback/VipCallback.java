package app.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatV2AudienceParam;
import com.galnovo.main.activity.MatchV2SuccessActivity;
import com.galnovo.main.bean.MatchV2InfoBean;

import app.AppRouter;
import app.ToastUtil;
import app.live.LiveParamsCallback;

/**
 * Answer to a VIP user's call request to the matched host: opens the call screen with the room,
 * stream, token and price the backend gave (request result 0), or with result 1 when the host is
 * busy (1008). Other failures show the backend's message.
 */
public class VipCallback extends LiveParamsCallback {
    public final MatchV2SuccessActivity activity;

    public VipCallback(MatchV2SuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        MatchV2InfoBean match = activity.matchInfo;
        if (match == null) {
            return;
        }
        ChatV2AudienceParam param = new ChatV2AudienceParam();
        param.setAnchorId(match.getAnchorId());
        param.setAnchorName(match.getName());
        param.setAnchorAvatar(match.getAvatar());
        if (activity.userBean != null) {
            param.setAnchorLevel(activity.userBean.getLevelAnchor());
        }
        param.setActive(true);
        if (code == 0 && info != null && info.length > 0) {
            super.onSuccess(code, msg, info);
            JSONObject obj = JSON.parseObject(info[0]);
            param.setToken(obj.getString("chat_token"));
            param.setRoomId(obj.getString("showid"));
            param.setPushStreamId(obj.getString("zego_stream_id"));
            param.setPrice(obj.getString("total"));
            param.setChatRequestResult(0);
        } else if (code == 1008) {
            param.setChatRequestResult(1);
        } else {
            ToastUtil.show(msg);
            return;
        }
        AppRouter.openAudienceChat(param);
    }
}
