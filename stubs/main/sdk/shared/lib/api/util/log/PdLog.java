package sdk.shared.lib.api.util.log;

import android.util.Log;

/**
 * Stand-in for the vehicle platform SDK's logging facade (outside code no registry serves):
 * writes to android.util.Log.
 */
public final class PdLog {

    private PdLog() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void exception(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
