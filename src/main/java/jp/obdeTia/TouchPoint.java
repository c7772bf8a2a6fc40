/*
 * Holds one touch position as a pair of immutable coordinates.
 */
package jp.obdeTia;

public class TouchPoint {
    public final float x, y;

    TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
