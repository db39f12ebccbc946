package app.media.time.core.util;

/**
 * Static helpers only; the private constructor blocks instances.
 */
public final class Assertions {
    private Assertions() {
    }

    /**
     * Throws an {@link IllegalArgumentException} when the argument check failed.
     */
    public static void checkArgument(boolean expression) {
        // Throws with no message, so the caller learns only that some precondition failed.
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
