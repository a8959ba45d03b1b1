/*
 * Stand-in for MPAndroidChart's Description: TotalAssetsActivity only passes null to
 * PieChart.setDescription, so the class has no members.
 */
package com.github.mikephil.charting.components;

public class Description {
}
