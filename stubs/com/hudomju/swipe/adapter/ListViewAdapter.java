/*
 * Small working replacement for the ListView wrapper of the com.hudomju swipe-to-dismiss
 * library, which no registry here serves: it hands the list to SwipeToDismissTouchListener.
 */
package com.hudomju.swipe.adapter;

import android.widget.ListView;

public class ListViewAdapter {
    private final ListView mListView;

    public ListViewAdapter(ListView listView) {
        mListView = listView;
    }

    public ListView getListView() {
        return mListView;
    }
}
