/*
 * Lists share targets as rows showing an icon and a name, and gives each row's root view a
 * ShareClickListener for the platform it shows. The platforms field is assigned from outside, and
 * until then the adapter reports zero rows. The listener passed in is not called here. It is read
 * by the click listener, which casts it to the dialog's callback type.
 */
package share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.common.share.SharePlatform;

import app.config.IdRes;
import app.config.LayoutRes;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter {
    public List<SharePlatform> platforms;
    public ShareListener listener;

    public LayoutInflater inflater;

    public ShareAdapter(Context context, ShareListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before platforms is
        // set.
        return platforms != null ? platforms.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The row is inflated with the parent for layout params but not attached, because
        // RecyclerView adds it itself.
        return new ShareViewHolder(inflater.inflate(LayoutRes.item_share, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates ShareViewHolder.
        ShareViewHolder holder = (ShareViewHolder) viewHolder;
        SharePlatform platform = platforms.get(i);
        holder.name.setText(platform.getName());
        holder.icon.setImageDrawable(platform.getIcon());
        // A new listener on each bind keeps the tap tied to the platform now shown, since holders
        // are recycled across positions.
        holder.root.setOnClickListener(new ShareClickListener(this, platform));
    }

    public static class ShareViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public LinearLayout root;

        public ShareViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(IdRes.iv_icon);
            name = itemView.findViewById(IdRes.tv_name);
            root = itemView.findViewById(IdRes.item_root);
        }
    }

    /**
     * Has no methods. ShareClickListener expects the instance to be a ShareDialog.ShareCallback.
     */
    public interface ShareListener {
    }
}
