/* Stand-in for the MPAndroidChart library (not served by any registry here): only the members the
 * app calls. It draws each data set as a plain line; axes, legend and gestures are not drawn. */
package com.github.mikephil.charting.utils;

public abstract class Utils {
    /** The smallest positive double. */
    public static final double DOUBLE_EPSILON = Double.longBitsToDouble(1);
}
