/*
 * Holds one mutable, nullable value of any type.
 */
package unnamed

public class ValueHolder6(
    var value: Any?,
)
