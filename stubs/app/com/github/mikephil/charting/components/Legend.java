/*
 * Stand-in for MPAndroidChart's Legend: only the members TotalAssetsActivity calls. The values
 * are stored; the stand-in chart does not draw a legend.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition {
        RIGHT_OF_CHART
    }

    public enum LegendForm {
        EMPTY
    }

    private LegendPosition position;
    private LegendForm form;
    private float xEntrySpace;
    private float yEntrySpace;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setXEntrySpace(float space) {
        this.xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        this.yEntrySpace = space;
    }
}
