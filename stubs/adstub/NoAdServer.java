/*
 * Stand-in shared by the ad SDK stand-ins in stubs/: there is no ad server here, so every request
 * is answered "no ad" on the main thread, as an SDK answers after its network round trip.
 */
package adstub;

import android.os.Handler;
import android.os.Looper;

public final class NoAdServer {
    private NoAdServer() {}

    public static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
