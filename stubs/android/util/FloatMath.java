/*
 * Stand-in for android.util.FloatMath, which the Android SDK dropped in API 23: float versions of
 * java.lang.Math's functions, as the engine's opening calls them.
 */
package android.util;

/**
 * Only sin is provided here; android.util.FloatMath also had cos, sqrt, floor and ceil.
 */
public class FloatMath {
    public static float sin(float angle) {
        return (float) Math.sin(angle);
    }
}
