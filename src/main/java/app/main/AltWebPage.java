/*
 * Web page that loads the fixed ALT_PAGE_URL address through WebPage's loading, with uid and token
 * appended.
 */
package app.main;

import android.content.Context;
import android.view.ViewGroup;

import app.config.H5Urls;

public class AltWebPage extends WebPage {
    public AltWebPage(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public String getPagePath() {
        return H5Urls.ALT_PAGE_URL;
    }
}
