/*
 * Shortens log tags and offers log entry points that take a message with zero to three values.
 */
package app.util.pool;

// The logging methods are no-ops in this build.
public final class TagUtils {
    public static final boolean DEBUG_LOGGING = false;
    public static final int MAX_TAG_LENGTH = 127;

    public static String truncateTag(String str) {
        // A long tag is cut to MAX_TAG_LENGTH - 1 characters: a 200-character tag becomes 126,
        // while a 127-character tag is kept whole.
        return str.length() > MAX_TAG_LENGTH ? str.substring(0, MAX_TAG_LENGTH - 1) : str;
    }

    public static void logMessage(String str) {
    }

    public static void logEmpty() {
    }

    public static void logValue(String str, Object obj) {
    }

    public static void logPair(String str, Object obj, Object obj2) {
    }

    public static void logTriple(String str, Object obj, Object obj2, Object obj3) {
    }
}
