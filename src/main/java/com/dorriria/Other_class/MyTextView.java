/*
 * A text view that loads a typeface from an asset file each time an instance is built and applies
 * it with the normal style. The file is read separately for every instance.
 */
package com.dorriria.Other_class;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    public MyTextView(Context context, AttributeSet attrs) {
        // The two-argument and no-attribute constructors pass the platform textViewStyle
        // attribute, so the default text view styling still applies.
        super(context, attrs, android.R.attr.textViewStyle);
        init();
    }

    public MyTextView(Context context) {
        super(context, null, android.R.attr.textViewStyle);
        init();
    }


    /**
     * Runs from every constructor. fonts/open_sence.ttf must exist in assets or createFromAsset
     * throws.
     */
    public void init() {


        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/open_sence.ttf");


        setTypeface(tf, Typeface.NORMAL);

    }
}
