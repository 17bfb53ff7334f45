/*
 * Sets arrayList as the content of the given item, appends the fourth argument to arrayList2
 * instead of the first, and returns a new blank MyInfoEditItemInfo.
 */
package app.callback;

import com.galnovo.main.bean.MyInfoEditItemInfo;

import java.util.ArrayList;

public final class MyInfoEditItemUtil {

    public static MyInfoEditItemInfo addInfoItem(MyInfoEditItemInfo myInfoEditItemInfo,
        ArrayList arrayList, ArrayList arrayList2, MyInfoEditItemInfo emptyInfoEditItemInfo) {
        myInfoEditItemInfo.setMContent(arrayList);
        arrayList2.add(emptyInfoEditItemInfo);
        return new MyInfoEditItemInfo();
    }
}
