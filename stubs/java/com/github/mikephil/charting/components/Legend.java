// Stand-in for MPAndroidChart's Legend (not served by any registry here): keeps its enabled flag.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
