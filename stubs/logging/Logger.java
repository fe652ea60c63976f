// Stand-in for the game engine's debug log (obfuscated g6.a_2; aliases app.debug.Logger,
// logging.Logger): writes to android.util.Log.
package logging;

import android.util.Log;

public class Logger {
    private static final String TAG = "Engine";

    public static void d(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void log(Throwable throwable) {
        d(throwable);
    }
}
