/*
 * Declares one abstract mapping from a nullable value to another nullable value.
 */
package unnamed

abstract class ItemTransform {
    abstract fun transform(value: Any?): Any?
}
