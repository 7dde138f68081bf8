/*
 * A grid view that measures itself at the full height of all its rows instead of scrolling, so any
 * scrolling is left to an enclosing container.
 */
package com.dorriria.Other_class;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NonScrolGridView extends GridView {
    public NonScrolGridView(Context context) {
        super(context);
    }

    public NonScrolGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrolGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Largest possible height so every row is measured
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // AT_MOST with a very large limit makes the grid report its full content height. The shift
        // by 2 keeps the size inside the bits that MeasureSpec leaves after its two mode bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
        // Storing the measured height in the layout params makes later layout passes keep the full
        // height.
        this.getLayoutParams().height = getMeasuredHeight();
    }
}
