package callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ImpressBean;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.AuthActivity;

import java.util.ArrayList;
import java.util.List;

import app.upload.UploadItem;

/**
 * Fills the old host authentication form with what the user sent before (Auth.getAuth): the
 * texts, the picked options, the tags, the cover and album pictures and the voice introduction.
 */
public class AuthInfoCallback extends HttpCallback {
    public final AuthActivity activity;

    public AuthInfoCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        if (code != 0 || info == null || info.length == 0 || activity.isFinishing()) {
            return;
        }
        JSONObject o = JSON.parseObject(info[0]);
        AuthActivity a = activity;
        a.nameEdit.setText(o.getString("name"));
        a.phoneEdit.setText(o.getString("mobile"));
        a.heightEdit.setText(o.getString("height"));
        a.weightEdit.setText(o.getString("weight"));
        a.introEdit.setText(o.getString("intr"));
        a.signEdit.setText(o.getString("signature"));
        a.birthday = o.getString("birthday");
        a.birthdayView.setText(a.birthday);
        a.constellationView.setText(o.getString("constellation"));
        Integer sex = o.getInteger("sex");
        if (sex != null && (sex == 1 || sex == 2)) {
            a.sex = sex;
            a.sexView.setText(a.getString(a.sexOptions[sex - 1]));
        }
        a.province = o.getString("province");
        a.city = o.getString("city");
        a.district = o.getString("district");
        if (a.cityView != null && !TextUtils.isEmpty(a.city)) {
            a.cityView.setText(a.city);
        }
        a.marriageSituation = option(o, "marriage_situation", a.marriageOptions, a.marriageView);
        a.smokingSituation = option(o, "smoking_situation", a.smokingOptions, a.smokeView);
        a.drinkingSituation = option(o, "drinking_situation", a.drinkingOptions, a.drinkView);
        a.showImpressData(tags(o.getString("label_list")));
        a.showInterestData(tags(o.getString("interest_list")));
        String thumb = o.getString("thumb");
        if (!TextUtils.isEmpty(thumb)) {
            a.coverImage.url = thumb;
            a.coverImageView.showImageData(a.coverImage);
        }
        String photos = o.getString("photos");
        if (!TextUtils.isEmpty(photos)) {
            List<UploadItem> items = a.imageAdapter.items;
            items.clear();
            for (String url : photos.split(",")) {
                if (!url.isEmpty()) {
                    UploadItem item = new UploadItem();
                    item.url = url;
                    items.add(item);
                }
            }
            if (items.size() < 6) {
                items.add(new UploadItem());
            }
            a.imageAdapter.notifyDataSetChanged();
        }
        String voice = o.getString("voice_introduction");
        if (!TextUtils.isEmpty(voice)) {
            a.voiceIntroduction = voice;
            a.voiceLength = o.getIntValue("length");
            a.findViewById(app.res2.IdRes.rl_voice_view).setVisibility(android.view.View.VISIBLE);
            a.findViewById(app.res2.IdRes.btn_voice).setVisibility(android.view.View.GONE);
            if (a.voicePlayView != null) {
                if (a.voicePlayer == null) {
                    a.voicePlayer = new com.galnovo.im.utils.VoiceMediaPlayerUtil(a.mContext);
                }
                a.voicePlayView.setVoiceMediaPlayerUtil(a.voicePlayer);
                a.voicePlayView.setVoiceInfo(a.voiceLength, voice);
            }
        }
    }

    /** The stored option value (1-based) of key, shown with its text; null when unset. */
    private static String option(JSONObject o, String key, String[] options, android.widget.TextView view) {
        int value = o.getIntValue(key);
        if (value < 1 || options == null || value > options.length) {
            return null;
        }
        if (view != null) {
            view.setText(options[value - 1]);
        }
        return String.valueOf(value);
    }

    private static List<ImpressBean> tags(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return JSON.parseArray(json, ImpressBean.class);
    }
}
