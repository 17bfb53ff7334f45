/*
 * Applies server-sent live streaming parameters to the shared app config after an HTTP call. The
 * first info entry is parsed as JSON, and its "live_params" string is parsed again. Push preset,
 * fps, bitrate, SVC and quality thresholds from that object are written into the config bean.
 */
package app.live

import android.text.TextUtils
import app.config.CommonAppConfig
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback

open class LiveParamsCallback : HttpCallback() {
    override fun onSuccess(code: Int, msg: String?, info: Array<String?>?) {
        val appConfig = CommonAppConfig.getInstance()
        val configBean = appConfig.getConfig()

        // Nothing changes unless code is 0, info has at least one entry and a config bean exists.
        if (code == 0 && info != null && info.isNotEmpty() && configBean != null) {
            val list = JSON.parseObject(info[0])
            val liveParams = list.getString("live_params")
            if (!TextUtils.isEmpty(liveParams)) {
                val params = JSON.parseObject(liveParams)
                // fastjson reads a key missing from live_params as false or 0, and that value
                // still overwrites the bean field.
                configBean.setTrafficControlAlsoFocusOnRemote(params.getBooleanValue("traffic_control_also_focus_on_remote"))
                configBean.videoPushPreset = params.getIntValue("video_push_preset")
                configBean.videoPushFps = params.getIntValue("video_push_fps")
                configBean.videoPushBitrate = params.getIntValue("video_push_bitrate")
                configBean.setCloseSVC(params.getBooleanValue("close_SVC"))
                configBean.minGoodQualityRecvFps = params.getIntValue("min_good_quality_recv_fps")
                configBean.minGoodQualityRenderFps = params.getIntValue("min_good_quality_render_fps")
            }
        }
    }
}
