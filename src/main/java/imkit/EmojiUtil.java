package imkit;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.galnovo.common.CommonAppContext;

/** Emoji tokens ("[name]") shown as their drawable in text. */
public class EmojiUtil {
    /** The token name as a span showing drawable code (the bare name when code is 0). */
    public static CharSequence getFaceSpan(String name, int code) {
        SpannableString span = new SpannableString(name);
        if (code != 0) {
            Drawable drawable = CommonAppContext.instance.getResources().getDrawable(code);
            int size = (int) (CommonAppContext.instance.getResources().getDisplayMetrics().density * 20);
            drawable.setBounds(0, 0, size, size);
            span.setSpan(new ImageSpan(drawable), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** Same span as getFaceSpan, for texts read back from a message. */
    public static CharSequence getEmojiText(String name, int code) {
        return getFaceSpan(name, code);
    }

    /**
     * A message text as shown in a chat row. Emoji tokens ("[name]") stay as their text here: the
     * drawables are known only to the emoji panel that inserts them (getFaceSpan).
     */
    public static CharSequence parse(String text) {
        return new SpannableString(text == null ? "" : text);
    }
}
