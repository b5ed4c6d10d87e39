/* Stand-in for the MPAndroidChart library (not served by any registry here): only the members the
 * app calls. It draws each data set as a plain line; axes, legend and gestures are not drawn. */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    public void setEnabled(boolean enabled) {
    }
}
