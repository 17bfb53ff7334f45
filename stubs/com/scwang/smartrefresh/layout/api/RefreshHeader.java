// Stand-in for SmartRefreshLayout 1.x (not served): a refresh header view.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
