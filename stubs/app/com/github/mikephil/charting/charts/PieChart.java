/*
 * Stand-in for MPAndroidChart's PieChart: only the members TotalAssetsActivity calls. It draws
 * the slices of the data set in proportion to the entry values, clockwise from the top, with
 * the data set's colours, and leaves a hole in the middle when the hole is enabled and its
 * radius (percent of the pie radius) is above 0. The other settings are stored, not drawn.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private PieData data;
    /**
     * The hole defaults to off and 0 percent here, while MPAndroidChart's PieChart draws a 50
     * percent hole unless it is told otherwise.
     */
    private float holeRadius;
    private boolean drawHole;
    private float transparentCircleRadius;
    private Description description;
    private boolean usePercentValues;
    private boolean drawSliceText;
    private boolean rotationEnabled;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
        invalidate();
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        this.drawSliceText = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /** No animation: the chart is simply redrawn. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data this stub draws nothing, while MPAndroidChart's chart draws its no-data
        // text.
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        List<Integer> colors = set.getColors();
        float total = 0;
        for (PieEntry e : entries) {
            total += e.getValue();
        }
        if (total <= 0) {
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(w, h) / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        RectF outer = new RectF(cx - r, cy - r, cx + r, cy + r);
        float hole = drawHole ? r * holeRadius / 100f : 0;
        RectF inner = new RectF(cx - hole, cy - hole, cx + hole, cy + hole);

        float angle = -90f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * entries.get(i).getValue() / total;
            paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            if (hole > 0) {
                Path path = new Path();
                path.arcTo(outer, angle, sweep);
                path.arcTo(inner, angle + sweep, -sweep);
                path.close();
                canvas.drawPath(path, paint);
            } else {
                canvas.drawArc(outer, angle, sweep, true, paint);
            }
            angle += sweep;
        }
    }
}
