// Stand-in for the Matisse media picker's gallery screen (com.zhihu.matisse.ui.MatisseActivity),
// an outside library that is not served. It lists the device's media files of the asked mime types
// (from MediaStore) within the asked size and duration (ms), lets the user tick up to the asked
// count and answers with the same result extras as the library: extra_result_selection (uris),
// extra_result_selection_path (paths) and extra_result_original_enable.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends Activity {
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    public static final String EXTRA_MAX_SIZE = "extra_max_size";
    public static final String EXTRA_MIN_DURATION = "extra_min_duration";
    public static final String EXTRA_MAX_DURATION = "extra_max_duration";
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";

    final ArrayList<Uri> uris = new ArrayList<>();
    final ArrayList<String> paths = new ArrayList<>();
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int max = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        List<String> mimeTypes = getIntent().getStringArrayListExtra(EXTRA_MIME_TYPES);
        long maxSize = getIntent().getLongExtra(EXTRA_MAX_SIZE, 0);
        load(mimeTypes, maxSize, getIntent().getLongExtra(EXTRA_MIN_DURATION, 0),
                getIntent().getLongExtra(EXTRA_MAX_DURATION, 0));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        list.setChoiceMode(max > 1 ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > max) {
                list.setItemChecked(position, false);
            }
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> finishWithSelection());
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1f));
        root.addView(done);
        setContentView(root);
    }

    private void load(List<String> mimeTypes, long maxSize, long minDuration, long maxDuration) {
        Uri files = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DURATION};
        try (Cursor c = getContentResolver().query(files, projection, null, null, null)) {
            while (c != null && c.moveToNext()) {
                String mime = c.getString(2);
                if (mimeTypes != null && !mimeTypes.contains(mime)) continue;
                if (maxSize > 0 && c.getLong(3) > maxSize) continue;
                if (c.getLong(4) < minDuration || (maxDuration > 0 && c.getLong(4) > maxDuration)) continue;
                uris.add(ContentUris.withAppendedId(files, c.getLong(0)));
                paths.add(c.getString(1));
            }
        } catch (RuntimeException ignored) {
            // No media store on this device: the list stays empty.
        }
    }

    void finishWithSelection() {
        ArrayList<Uri> pickedUris = new ArrayList<>();
        ArrayList<String> pickedPaths = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            if (list.isItemChecked(i)) {
                pickedUris.add(uris.get(i));
                pickedPaths.add(paths.get(i));
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, pickedUris);
        data.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, pickedPaths);
        data.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, false);
        setResult(pickedUris.isEmpty() ? RESULT_CANCELED : RESULT_OK, data);
        finish();
    }
}
