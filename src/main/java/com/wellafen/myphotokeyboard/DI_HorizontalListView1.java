package com.wellafen.myphotokeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontal list of the adapter's views, for layouts.
 */
@SuppressWarnings("deprecation")
public class DI_HorizontalListView1 extends Gallery {
    public DI_HorizontalListView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
