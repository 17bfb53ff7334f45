package com.galnovo.im.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.common.arch.AbsActivity;

import java.util.ArrayList;
import java.util.List;

import app.res2.IdRes;
import app.res2.LayoutRes;

/**
 * Picks one picture of the device for the chat: the device's images, newest first; a tap returns
 * its path as the "selectedImagePath" extra (RESULT_OK).
 */
public class ChatChooseImageActivity extends AbsActivity {
    public static final String EXTRA_PATH = "selectedImagePath";
    public final List<String> paths = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_chat_choose_image;
    }

    @Override
    public void main() {
        findViewById(IdRes.chat_choose_image_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(IdRes.chat_choose_image_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        loadImages();
        TextView empty = findViewById(IdRes.chat_choose_image_empty);
        empty.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
                image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                String path = paths.get(position);
                image.ImageLoader.display(ChatChooseImageActivity.this, path, (ImageView) holder.itemView);
                holder.itemView.setOnClickListener(v -> choose(path));
            }

            @Override
            public int getItemCount() {
                return paths.size();
            }
        });
    }

    /** The device's images, newest first. */
    public void loadImages() {
        paths.clear();
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null) {
                        paths.add(path);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void choose(String path) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATH, path));
        finish();
    }
}
