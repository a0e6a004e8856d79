/*
 * Static null checks: requireSet throws IllegalStateException naming the class, while the other
 * two throw NullPointerException and return the argument for inline use.
 */
package unnamed;

public final class Preconditions {

    public static <T> void requireSet(T value, Class<T> clazz) {
        if (value == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    public static <T> T requireNonNull(T arg) {
        // Throws NullPointerException when arg is null
        arg.getClass();
        return arg;
    }

    public static <T> T requireNonNullMessage(T arg, String msg) {
        if (arg == null) {
            throw new NullPointerException(msg);
        }
        return arg;
    }
}
