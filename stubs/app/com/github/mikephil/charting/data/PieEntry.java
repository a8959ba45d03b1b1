/*
 * Stand-in for MPAndroidChart's PieEntry: the (value, index) constructor TotalAssetsActivity
 * calls, plus getValue for the stand-in PieChart.
 */
package com.github.mikephil.charting.data;

public class PieEntry {

    private final float value;
    private final int data;

    public PieEntry(float value, int data) {
        this.value = value;
        this.data = data;
    }

    public float getValue() {
        return value;
    }
}
