package media;

import com.galnovo.main.bean.MediaBean;

/** Hears a tap on one item of the album picker. */
public interface OnMediaClickListener {
    void onMediaClick(MediaBean media, int position);
}
