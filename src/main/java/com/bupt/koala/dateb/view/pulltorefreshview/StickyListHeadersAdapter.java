package com.bupt.koala.dateb.view.pulltorefreshview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * List adapter whose rows fall into sections: consecutive rows with the same header id share one
 * header view above them and one footer view below them.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);

    View getFooterView(int position, View convertView, ViewGroup parent);
}
