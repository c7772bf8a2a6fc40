/*
 * Joins its arguments with spaces into one debug log line tagged "ad".
 */
package jp.obdeTia;

import android.util.Log;

class AdLogger {
    static void log(Object... parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) line.append(part).append(' ');
        Log.d("ad", line.toString().trim());
    }
}
