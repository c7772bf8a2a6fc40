/*
 * Tests whether a point lies in a half-open rectangle given by corner and size.
 */
package jp.obdeTia;

public class TouchArea {
    /**
     * Left and top edges are inside, right and bottom edges outside.
     */
    public boolean contains(float x, float y, float left, float top, float width, float height) {
        return x >= left && x < left + width && y >= top && y < top + height;
    }
}
