package com.galnovo.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.main.activity.AuthActivity;
import com.galnovo.main.custom.UploadImageView;

import java.util.ArrayList;
import java.util.List;

import app.upload.UploadItem;

/**
 * The album photo slots of the host authentication form: the picked photos and one empty slot
 * to add the next. A tap on an empty slot asks the form to pick a photo for it, the delete mark
 * removes a photo. Message 0 on handler scrolls the list to its last slot.
 */
public class AuthImageAdapter extends RecyclerView.Adapter<AuthImageAdapter.Vh> {
    public Context context;
    public final List<UploadItem> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && recyclerView != null && getItemCount() > 0) {
                recyclerView.scrollToPosition(getItemCount() - 1);
            }
        }
    };

    public AuthImageAdapter(Context context) {
        this.context = context;
        items.add(new UploadItem());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        UploadImageView view = new UploadImageView(parent.getContext());
        int size = Math.round(80 * parent.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.rightMargin = Math.round(8 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(params);
        return new Vh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        holder.view.showImageData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Removes the photo at position; keeps one empty slot at the end. */
    public void removePhoto(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
        if (items.isEmpty() || items.get(items.size() - 1).hasFile()) {
            items.add(new UploadItem());
            notifyItemInserted(items.size() - 1);
        }
    }

    public class Vh extends RecyclerView.ViewHolder implements UploadImageView.ActionListener {
        public final UploadImageView view;

        Vh(UploadImageView view) {
            super(view);
            this.view = view;
            view.setActionListener(this);
        }

        @Override
        public void onAddClick(UploadImageView v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && context instanceof AuthActivity) {
                ((AuthActivity) context).showPhotoChooser(position);
            }
        }

        @Override
        public void onDelClick(UploadImageView v) {
            removePhoto(getAdapterPosition());
        }
    }
}
