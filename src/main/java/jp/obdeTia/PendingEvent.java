/*
 * An immutable event record: touches leave key at 0 and key events leave finger, x and y at 0, so
 * type alone tells which fields mean anything.
 */
package jp.obdeTia;

/**
 * A touch (finger, x and y in game units) or a key code, queued on the UI thread and handled on
 * the GL thread.
 */
public class PendingEvent {
    public static final int DOWN = 0, MOVE = 1, UP = 2, KEY = 3;

    public final int type;
    public final int finger;
    public final float x, y;
    public final int key;

    public PendingEvent(int type, int finger, float x, float y) {
        this.type = type;
        this.finger = finger;
        this.x = x;
        this.y = y;
        this.key = 0;
    }

    public PendingEvent(int key) {
        this.type = KEY;
        this.finger = 0;
        this.x = 0;
        this.y = 0;
        this.key = key;
    }
}
