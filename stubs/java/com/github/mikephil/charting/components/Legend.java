// Stand-in for MPAndroidChart's Legend (not served by any registry here): the chart's legend; nothing draws it here.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
