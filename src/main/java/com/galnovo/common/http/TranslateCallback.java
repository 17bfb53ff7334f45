package com.galnovo.common.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of CommonHttpUtil.translateText: info[0] is {"list": [texts]}, one translation per text
 * sent, in order. A failed request, a non-zero code or no list goes to onError(message).
 */
public abstract class TranslateCallback extends HttpCallback {
    public abstract void onSuccess(List<String> trans);

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        if (code != 0 || info == null || info.length == 0) {
            onError(msg);
            return;
        }
        JSONObject obj = JSON.parseObject(info[0]);
        JSONArray list = obj == null ? null : obj.getJSONArray("list");
        if (list == null) {
            onError(msg);
            return;
        }
        List<String> trans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            trans.add(list.getString(i));
        }
        onSuccess(trans);
    }
}
