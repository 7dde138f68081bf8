// Stand-in for com.github.mikephil.charting.charts.BarChart (MPAndroidChart 2.x API, which no
// registry serves). Not the real library: a View that draws one bar per BarEntry of the data it is
// given, in the slot of the entry's xIndex, with heights scaled to the largest value, the value
// above each bar and the x label under it. animateY(ms) grows the bars from zero over ms.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private float phaseY = 1f;
    private ValueAnimator animator;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void animateY(int durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                phaseY = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            phaseY = 1f;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Only bars, value texts and x labels are drawn here; MPAndroidChart's BarChart also draws
     * axes, grid lines and a legend by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data set or no entries this stub draws nothing, unlike MPAndroidChart, which
        // shows a no-data text when the chart has no data.
        if (data == null || data.getDataSet() == null || data.getDataSet().getEntries() == null) {
            return;
        }
        List<BarEntry> entries = data.getDataSet().getEntries();
        List<String> labels = data.getXVals();
        int slots = labels == null ? 0 : labels.size();
        float max = 0f;
        for (BarEntry e : entries) {
            slots = Math.max(slots, e.getXIndex() + 1);
            max = Math.max(max, e.getVal());
        }
        if (slots == 0) {
            return;
        }
        if (max <= 0f) {
            max = 1f;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float left = getPaddingLeft();
        float slotWidth = (getWidth() - left - getPaddingRight()) / (float) slots;
        float labelBaseline = getHeight() - getPaddingBottom() - fm.descent;
        float barBottom = getHeight() - getPaddingBottom() - lineHeight - 4f;
        float barTop = getPaddingTop() + lineHeight + 4f;
        float fullHeight = Math.max(0f, barBottom - barTop);
        int[] colors = data.getDataSet().getColors();
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            if (e.getXIndex() < 0) {
                continue;
            }
            float centerX = left + slotWidth * (e.getXIndex() + 0.5f);
            // Negative values are clamped to zero, so they give empty bars here, while
            // MPAndroidChart draws negative bars below the zero line of its y axis.
            float top = barBottom - fullHeight * (Math.max(0f, e.getVal()) / max) * phaseY;
            barPaint.setColor(colors == null || colors.length == 0 ? Color.GRAY : colors[i % colors.length]);
            canvas.drawRect(centerX - slotWidth * 0.35f, top, centerX + slotWidth * 0.35f, barBottom, barPaint);
            canvas.drawText(formatValue(e.getVal()), centerX, top - 4f - fm.descent, textPaint);
            if (labels != null && e.getXIndex() < labels.size()) {
                canvas.drawText(String.valueOf(labels.get(e.getXIndex())), centerX, labelBaseline, textPaint);
            }
        }
    }

    private static String formatValue(float v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
