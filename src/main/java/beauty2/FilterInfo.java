/*
 * Value object for a filter choice whose equality and hash depend only on filterName, so resId and
 * description never affect matching. A null or empty name makes an instance equal only to itself,
 * with hash 0.
 */
package beauty2;

import android.text.TextUtils;

public class FilterInfo {

    public String filterName;
    public int resId;
    public int description;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || FilterInfo.class != o.getClass()) return false;
        FilterInfo filter = (FilterInfo) o;
        // Two instances that both have empty names are not equal, so they can both sit in a set.
        if (TextUtils.isEmpty(filterName)) return false;
        return filterName.equals(filter.filterName);
    }

    public FilterInfo(String filterName, int resId, int description) {
        this.filterName = filterName;
        this.resId = resId;
        this.description = description;
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(filterName) ? 0 : filterName.hashCode();
    }

    @Override
    public String toString() {
        return "Filter{" +
                "filterName='" + filterName + '\'' +
                ", resId=" + resId +
                ", description="+ description +
                '}';
    }
}
