/*
 * Helpers for argument arrays that may end with a Throwable: one returns that last element only
 * when it is a Throwable, the other copies every element except the last.
 */
package unnamed;

public final class ArgumentsUtils {

  public static Throwable extractThrowable(Object[] arguments) {
    if (arguments != null && arguments.length != 0) {
      Object found = arguments[arguments.length - 1];
      if (found instanceof Throwable) {
        return (Throwable) found;
      }
    }
    return null;
  }

  public static Object[] dropLastArgument(Object[] originalArguments) {
    if (originalArguments == null || originalArguments.length == 0) {
      throw new IllegalStateException("non-sensical empty or null argument array");
    }

    // A one-element input yields an empty array and skips the copy.
    Object[] finalArguments = new Object[originalArguments.length - 1];
    if (finalArguments.length > 0) {
      System.arraycopy(originalArguments, 0, finalArguments, 0, finalArguments.length);
    }
    return finalArguments;
  }
}
