/*
 * Web page whose address depends on type: 0 loads PRIMARY_PAGE_URL, and any other value loads
 * SECONDARY_PAGE_URL.
 */
package app.main;

import android.content.Context;
import android.view.ViewGroup;

import app.config.H5Urls;

public class TypedWebPage extends WebPage {
    public final int type;

    public TypedWebPage(Context context, ViewGroup parentView, int type) {
        super(context, parentView);
        this.type = type;
    }

    @Override
    public String getPagePath() {
        switch (type) {
            case 0:
                return H5Urls.PRIMARY_PAGE_URL;
            default:
                return H5Urls.SECONDARY_PAGE_URL;
        }
    }
}
