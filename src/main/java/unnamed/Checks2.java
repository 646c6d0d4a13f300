/*
 * Argument checks that throw IllegalArgumentException for a false condition and
 * NullPointerException for a null value, with or without a message. The non-null variants return
 * their argument.
 */
package unnamed;

public final class Checks2 {

    public static void requireAllNonNull(Object... objs) {
        // An empty argument list passes; the first null element throws.
        for (Object o : objs) {
            requireNonNull(o);
        }
    }

    public static void requireTrue(boolean expect) {
        if (!expect) {
            throw new IllegalArgumentException();
        }
    }

    public static void requireTrueWithMessage(boolean expect, String message) {
        if (!expect) {
            throw new IllegalArgumentException(message);
        }
    }

    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }

        return obj;
    }

    public static <T> T requireNonNullWithMessage(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }

        return obj;
    }
}
