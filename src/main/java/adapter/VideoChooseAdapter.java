package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnovo.main.R;
import com.galnovo.video.bean.VideoChooseBean;

import java.util.List;

import listener.ItemClickListener;

/**
 * Grid of the device's videos: each cell shows the video's first frame and its length; a tap
 * hands the video to itemClickListener.
 */
public class VideoChooseAdapter extends RecyclerView.Adapter<VideoChooseAdapter.Holder> {
    private final Context context;
    private final List<VideoChooseBean> list;
    public ItemClickListener itemClickListener;

    public VideoChooseAdapter(Context context, List<VideoChooseBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_video_choose, parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        VideoChooseBean bean = list.get(position);
        Glide.with(context).load(bean.getCoverPath()).into(holder.cover);
        holder.duration.setText(bean.getDurationString());
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (itemClickListener != null && at != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(list.get(at), at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView duration;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.video_choose_cover);
            duration = itemView.findViewById(R.id.video_choose_duration);
        }
    }
}
