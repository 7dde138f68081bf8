/*
 * A RelativeLayout that makes its height equal to its width by measuring with the width spec in
 * both directions. The constructors only forward to the parent.
 */
package com.dorriria.Other_class;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Given an exact width of 300px, the height is also measured as 300px, and any height from
     * layout XML is ignored.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Make it square by measuring the height with the width spec.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
