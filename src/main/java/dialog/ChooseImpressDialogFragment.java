package dialog;

import com.galnovo.common.bean.ImpressBean;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;

import java.util.List;

import app.WordUtil;
import app.res2.StringRes;

/** Picks the impression tags (for the given sex) that describe the user. */
public class ChooseImpressDialogFragment extends ChooseTagsDialogFragment {

    /** Hears the impressions chosen. */
    public interface Callback {
        void showImpressData(List<ImpressBean> list);
    }

    public List<ImpressBean> impressList;
    public Callback listener;

    @Override
    protected List<ImpressBean> chosenBefore() {
        return impressList;
    }

    @Override
    protected String title() {
        return WordUtil.getString(StringRes.choose_impress_title);
    }

    @Override
    protected void loadTags(HttpCallback callback) {
        HttpClient.getInstance().get("Label.GetImpressList", "getImpressList")
                .params("sex", sex == null ? 0 : sex)
                .execute(callback);
    }

    @Override
    protected void onChosen(List<ImpressBean> chosen) {
        if (listener != null) {
            listener.showImpressData(chosen);
        }
    }
}
