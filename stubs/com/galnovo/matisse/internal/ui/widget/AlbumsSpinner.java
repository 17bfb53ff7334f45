// Stand-in for the album picker's spinner (Matisse image picker, com.zhihu.android:matisse, not
// served; the app's renamed copy of it is missing this class): the albums' adapter and the popup
// list that shows them, which album/AlbumsSpinnerClickListener sizes and opens.
package com.galnovo.matisse.internal.ui.widget;

import android.content.Context;
import android.widget.CursorAdapter;

import androidx.appcompat.widget.ListPopupWindow;

public class AlbumsSpinner {
    public CursorAdapter mAdapter;
    public final ListPopupWindow mListPopupWindow;

    public AlbumsSpinner(Context context) {
        mListPopupWindow = new ListPopupWindow(context);
        mListPopupWindow.setModal(true);
    }
}
