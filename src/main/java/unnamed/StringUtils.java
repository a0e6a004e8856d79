/*
 * True for null or zero length; whitespace-only text such as a single space counts as non-empty.
 */
package unnamed;

public class StringUtils {
    public static boolean isNullOrEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }
}
