// Stand-in for MPAndroidChart's Description: the chart's description part; the callers only switch it off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
