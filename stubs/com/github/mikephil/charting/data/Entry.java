/* Stand-in for the MPAndroidChart library (not served by any registry here): only the members the
 * app calls. It draws each data set as a plain line; axes, legend and gestures are not drawn. */
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
