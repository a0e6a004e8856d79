/*
 * Exposes context as a read-only map from string keys to arbitrary values.
 */
package unnamed

public interface ContextProvider2 {
    public val context: Map<String, Any>
}
