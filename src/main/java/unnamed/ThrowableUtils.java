/*
 * Joins the toString of a throwable and of each of its causes with "; caused by: ". For example,
 * an IOException "a" caused by an IllegalStateException "b" gives "java.io.IOException: a; caused
 * by: java.lang.IllegalStateException: b".
 */
package unnamed;

public class ThrowableUtils {

    public static String toChainString(Throwable throwable) {

        StringBuilder chainBuilder = new StringBuilder();
        boolean loop = true;

        while (loop) {
            chainBuilder.append(throwable);
            // Throws NullPointerException if the argument was null.
            if (throwable.getCause() != null) {
                throwable = throwable.getCause();
                chainBuilder.append("; caused by: ");
            } else {
                loop = false;
            }
        }

        return chainBuilder.toString();
    }


}
