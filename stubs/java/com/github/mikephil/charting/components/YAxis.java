// Stand-in for MPAndroidChart's YAxis (not served by any registry here): keeps the settings it is given.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
