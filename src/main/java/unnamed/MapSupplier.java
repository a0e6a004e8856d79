/*
 * Returns a String-keyed, String-valued map for a given integer index.
 */
package unnamed;

import java.util.Map;

public interface MapSupplier<T extends Map<String, String>> {


    T getMapForIndex(int index);
}
