/*
 * Handles the token request response; on success it stores the token and starts the uploader's
 * next upload.
 */
package app.upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.upload.UploadQnImpl;

public class TokenCallback extends HttpCallback {
    public final UploadQnImpl uploader;

    public TokenCallback(UploadQnImpl uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        // When the code is non-zero or there is no info, nothing happens and the uploads do not
        // proceed.
        if (code == 0 && info != null && info.length > 0) {
            JSONObject jd = JSON.parseObject(info[0]);
            uploader.token = jd.getString("token");
            UploadQnImpl.uploadNext(uploader);
        }
    }
}
