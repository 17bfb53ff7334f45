/*
 * Static helper that sets the id and type of a profile edit item bean in place.
 */
package app.callback;

import com.galnovo.main.bean.MyInfoEditItemInfo;

public final class InfoEditHelper {

    public static void fillItem(int type, MyInfoEditItemInfo item, int mType) {
        item.setMId(type);
        item.setMType(mType);
    }
}
