/*
 * A GridView subclass with the two constructors used by code and by layout inflation, so it can be
 * named in layouts; it adds no behaviour.
 */
package com.cyvirel.ninegrid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of Grid9Activity; behaves as a plain GridView.
 */
public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
