package app.callback;

import android.content.ComponentName;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.main.bean.MediaBean;

import java.io.File;
import java.util.List;

import app.ui.list.ChooseMediaAdapter;
import listener.PermissionCallback;
import res.R;

/**
 * Last step of the album picker's scan: the pictures found (a List of File) join the videos
 * already in the list, and the grid shows them all. A tap opens the album editor for the item:
 * EditAlbumType 1 with MediaVideo for a video, 2 with MediaImage for a picture.
 */
public final class ChatImageListCallback extends PermissionCallback {
    public final MediaListCallback owner;

    public ChatImageListCallback(MediaListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        if (result instanceof List) {
            for (Object o : (List<?>) result) {
                MediaBean bean = new MediaBean();
                bean.setMediaType(2);
                bean.mImageFile = (File) o;
                owner.list.add(bean);
            }
        }
        ChooseMediaAdapter adapter = new ChooseMediaAdapter(owner.activity, owner.list);
        adapter.setClickListener((media, position) -> {
            Intent intent = new Intent();
            // The editor is named, not referenced: it is reached only through this picker.
            intent.setComponent(new ComponentName(owner.activity, "com.galnovo.main.activity.EditAlbumActivity"));
            if (media.getMediaType() == 1) {
                intent.putExtra("EditAlbumType", 1);
                intent.putExtra("MediaVideo", media.getVideoPath());
            } else {
                intent.putExtra("EditAlbumType", 2);
                intent.putExtra("MediaImage", media.mImageFile.getAbsolutePath());
            }
            owner.activity.startActivity(intent);
        });
        RecyclerView recyclerView = owner.activity.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
    }
}
