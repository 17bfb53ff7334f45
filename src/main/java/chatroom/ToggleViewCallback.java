/*
 * Shows or hides the video button according to the boolean result field in the HTTP response.
 */
package chatroom;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.http.NoArrayDataHttpCallback;

public class ToggleViewCallback extends NoArrayDataHttpCallback {
    public final ChatRoomPanel panel;

    public ToggleViewCallback(ChatRoomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSuccess(int code, String msg, String date) {
        // On a nonzero code the button keeps whatever visibility it already had.
        if (code == 0) {
            JSONObject object = JSON.parseObject(date);
            // The data is expected to be JSON object text such as {"result":true}.
            if (object.getBoolean("result")) {
                panel.videoButton.setVisibility(View.VISIBLE);
            } else {
                panel.videoButton.setVisibility(View.GONE);
            }
        }
    }
}
