// Stand-in for com.roughike.bottombar.BottomBarTab (roughike BottomBar 2.x, which no registry serves).
// Not the real library: a tab is a TextView declared as a child of BottomBar in the layout, with its
// android:id and android:text. setBadgeCount(n) draws n in a red circle at the tab's top right corner;
// 0 (or less) hides the badge.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class BottomBarTab extends TextView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeCount;

    public BottomBarTab(Context context) {
        this(context, null);
    }

    public BottomBarTab(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BottomBarTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "gravity") == null) {
            setGravity(Gravity.CENTER);
        }
        badgePaint.setColor(Color.RED);
        badgeTextPaint.setColor(Color.WHITE);
        badgeTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBadgeCount(int count) {
        badgeCount = Math.max(0, count);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeCount <= 0) {
            return;
        }
        String text = String.valueOf(badgeCount);
        badgeTextPaint.setTextSize(getTextSize() * 0.75f);
        float radius = Math.max(getTextSize() * 0.6f, badgeTextPaint.measureText(text) / 2f + 4f);
        float cx = getScrollX() + getWidth() - radius - 2f;
        float cy = getScrollY() + radius + 2f;
        canvas.drawCircle(cx, cy, radius, badgePaint);
        Paint.FontMetrics fm = badgeTextPaint.getFontMetrics();
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, badgeTextPaint);
    }
}
