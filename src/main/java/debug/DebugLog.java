package debug;

/**
 * The app's one debug logger. Callers mark the points they trace; release builds log nothing,
 * so each method is a no-op.
 */
public final class DebugLog {

    private DebugLog() { }

    public static void log() { }

    public static void d() { }

    public static void trace() { }

    public static void logDebug() { }

    public static void logDeserializer() { }

    public static void logAdFailure() { }
}
