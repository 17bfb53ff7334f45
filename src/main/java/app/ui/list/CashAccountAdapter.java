/*
 * Shows the user's cash accounts as a radio list, checking the row whose id equals selectedId.
 * Each bind stores the row position as a tag on the row and on its delete button. Two listeners
 * shared by all rows read that tag back to find the account. Tapping a row saves a different
 * account to AppPreferences and then leaves the screen through onBackPressed. Tapping delete opens
 * a confirmation dialog handled by CashAccountDeleteDialogListener. Both handlers do nothing while
 * host or the tag is null.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.AppPreferences;
import app.WordUtil;
import app.callback.CashAccountDeleteDialogListener;
import app.purchase.IconRes;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import com.galnovo.common.utils.DialogUitl;
import com.galnovo.main.activity.CashActivity;
import com.galnovo.main.bean.CashAccountBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CashAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<CashAccountBean> accounts = new ArrayList<>();
    public String selectedId;
    public View.OnClickListener selectClickListener;
    public View.OnClickListener deleteClickListener;
    public LayoutInflater inflater;
    /**
     * Must be a CashActivity, because both handlers cast it to one.
     */
    public CashHost host;

    public CashAccountAdapter(Context mContext, String selectedId) {
        this.selectedId = selectedId;
        inflater = LayoutInflater.from(mContext);
        // These are built before any holder exists, because each holder attaches them in its own
        // constructor.
        selectClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag();
                if (object == null || host == null) {
                    return;
                }
                int position = (int) object;
                CashHost mCashHost = host;
                CashAccountBean bean = accounts.get(position);
                CashActivity cashActivity = (CashActivity) mCashHost;
                // Compares against the activity's selectedAccountId, not this adapter's
                // selectedId; when the ids match nothing is saved, but the screen still closes.
                if (!bean.getId().equals(cashActivity.selectedAccountId)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("cashAccountID", bean.getId());
                    map.put("cashAccount", bean.getAccount());
                    // The type is stored as text, so type 2 is saved as "2".
                    map.put("cashAccountType", String.valueOf(bean.getType()));
                    AppPreferences.getInstance().putValues(map);
                }
                cashActivity.onBackPressed();
            }
        };
        deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag();
                if (object == null || host == null) {
                    return;
                }
                int position = (int) object;
                final CashHost mCashHost = host;
                final CashAccountBean bean = accounts.get(position);
                final CashActivity cashActivity = (CashActivity) mCashHost;
                DialogUitl.showSimpleDialog(cashActivity.mContext, WordUtil.getString(StringRes.cash_delete), new CashAccountDeleteDialogListener(cashActivity, bean, position));
            }
        };
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * RecyclerView binds through the payload overload below, so this overload sets nothing.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CashAccountViewHolder accountViewHolder = (CashAccountViewHolder) holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List payloads) {
        CashAccountViewHolder accountViewHolder = (CashAccountViewHolder) holder;
        Object payload = null;
        // Only the first payload is read; an empty list means a full bind.
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        CashAccountBean bean = accounts.get(position);
        // Tags are rewritten on every bind, partial binds included, so the shared listeners see
        // the current position after items move.
        accountViewHolder.itemView.setTag(position);
        accountViewHolder.deleteButton.setTag(position);

        // A full bind also sets the icon and account text. A bind with a payload, such as
        // notifyItemChanged(pos, anyObject), refreshes only the tags and the radio state.
        if (payload == null) {
            int type = bean.getType();
            accountViewHolder.icon.setImageResource(IconRes.icons.get(type));
            accountViewHolder.accountText.setText(bean.getAccount());
        }
        // A null selectedId leaves every radio unchecked, because equals(null) returns false.
        accountViewHolder.radioButton.setChecked(bean.getId().equals(selectedId));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CashAccountViewHolder(inflater.inflate(LayoutRes.item_cash_account, parent, false));
    }

    public interface CashHost {

    }

    /**
     * An inner class, so it can reach the adapter's shared listeners; they are attached once per
     * inflated row, not on each bind.
     */
    public class CashAccountViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;
        public ImageView icon;
        public TextView accountText;
        public View deleteButton;

        public CashAccountViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(IdRes.radioButton);
            icon = itemView.findViewById(IdRes.icon);
            accountText = itemView.findViewById(IdRes.account);
            deleteButton = itemView.findViewById(IdRes.btn_delete);
            itemView.setOnClickListener(selectClickListener);
            deleteButton.setOnClickListener(deleteClickListener);
        }
    }
}
