/* Stand-in for net.lucode.hackware.magicindicator (MagicIndicator tab strip library, not available
 * from the build repositories): only the members this app calls, as a working tab strip. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class CommonNavigatorAdapter {
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    public final void notifyDataSetChanged() { mDataSetObservable.notifyChanged(); }

    public final void registerDataSetObserver(DataSetObserver observer) { mDataSetObservable.registerObserver(observer); }

    public final void unregisterDataSetObserver(DataSetObserver observer) { mDataSetObservable.unregisterObserver(observer); }
}
