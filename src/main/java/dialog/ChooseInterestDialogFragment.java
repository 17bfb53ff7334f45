package dialog;

import com.galnovo.common.bean.ImpressBean;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;

import java.util.List;

import app.WordUtil;
import app.res2.StringRes;

/** Picks the interest tags of the user. */
public class ChooseInterestDialogFragment extends ChooseTagsDialogFragment {

    /** Hears the interests chosen. */
    public interface Callback {
        void showInterestData(List<ImpressBean> list);
    }

    public List<ImpressBean> interestList;
    public Callback listener;

    @Override
    protected List<ImpressBean> chosenBefore() {
        return interestList;
    }

    @Override
    protected String title() {
        return WordUtil.getString(StringRes.choose_interest_title);
    }

    @Override
    protected void loadTags(HttpCallback callback) {
        HttpClient.getInstance().get("Label.GetInterestTagsList", "getInterestList")
                .params("sex", sex == null ? 0 : sex)
                .execute(callback);
    }

    @Override
    protected void onChosen(List<ImpressBean> chosen) {
        if (listener != null) {
            listener.showInterestData(chosen);
        }
    }
}
