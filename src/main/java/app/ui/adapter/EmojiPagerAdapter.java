package app.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import chatbar.ChatBarCallback;

/**
 * The emoji panel's pages: a grid of emoji per page (3 rows of 7, the last cell of each page is
 * delete). A tap on an emoji hands its "[name]" token and its art (drawable emoji_name) to the
 * callback's insertFace, which shows the token as that art; the delete cell deleteFace, which takes a
 * whole token back.
 */
public class EmojiPagerAdapter extends PagerAdapter {
    public static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83E\uDD23", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05",
            "\uD83D\uDE06", "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0E", "\uD83D\uDE0D", "\uD83D\uDE18",
            "\uD83D\uDE17", "\uD83D\uDE19", "\uD83D\uDE1A", "\uD83D\uDE42", "\uD83E\uDD17", "\uD83E\uDD14", "\uD83D\uDE10",
            "\uD83D\uDE11", "\uD83D\uDE36", "\uD83D\uDE44", "\uD83D\uDE0F", "\uD83D\uDE23", "\uD83D\uDE25", "\uD83D\uDE2E",
            "\uD83D\uDE2F", "\uD83D\uDE2A", "\uD83D\uDE2B", "\uD83D\uDE34", "\uD83D\uDE0C", "\uD83D\uDE1B", "\uD83D\uDE1C",
            "\uD83D\uDE1D", "\uD83D\uDE12", "\uD83D\uDE13", "\uD83D\uDE14", "\uD83D\uDE15", "\uD83D\uDE43", "\uD83D\uDE32",
            "\u2764\uFE0F", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83C\uDF39", "\uD83C\uDF81", "\uD83D\uDC8B",
    };
    /** The token name of each face in EMOJI, in the same order: a tap inserts "[name]", shown as emoji_name. */
    public static final String[] NAMES = {
            "grin", "beam", "joy", "rofl", "smiley", "smile", "sweat_smile",
            "laugh", "wink", "blush", "yum", "cool", "heart_eyes", "kiss",
            "kissing", "kissing_smile", "kissing_closed", "slight_smile", "hug", "think", "neutral",
            "blank", "no_mouth", "roll_eyes", "smirk", "persevere", "sad", "open_mouth",
            "hushed", "sleepy", "tired", "sleeping", "relieved", "tongue", "wink_tongue",
            "squint_tongue", "unamused", "downcast", "pensive", "confused", "upside_down", "astonished",
            "heart", "thumbs_up", "clap", "pray", "rose", "gift", "kiss_mark",
    };
    public static final int COLUMNS = 7;
    public static final int PER_PAGE = COLUMNS * 3 - 1;

    public final Context context;
    public final ChatBarCallback callback;

    public EmojiPagerAdapter(Context context, ChatBarCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return (EMOJI.length + PER_PAGE - 1) / PER_PAGE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        int start = position * PER_PAGE;
        int end = Math.min(EMOJI.length, start + PER_PAGE);
        for (int i = start; i < end; i++) {
            final String token = "[" + NAMES[i] + "]";
            final int art = context.getResources().getIdentifier("emoji_" + NAMES[i], "drawable", context.getPackageName());
            TextView cell = cell(EMOJI[i]);
            cell.setOnClickListener(v -> {
                if (callback != null) {
                    callback.insertFace(token, art);
                }
            });
            grid.addView(cell);
        }
        TextView delete = cell("\u232B");
        delete.setOnClickListener(v -> {
            if (callback != null) {
                callback.deleteFace();
            }
        });
        grid.addView(delete);
        container.addView(grid);
        return grid;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(context);
        cell.setText(text);
        cell.setTextSize(24);
        cell.setGravity(Gravity.CENTER);
        int size = (int) (context.getResources().getDisplayMetrics().density * 44);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = size;
        params.height = size;
        cell.setLayoutParams(params);
        return cell;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
