/*
 * Declares an open, empty generic class for other classes to extend.
 */
package unnamed

open class Placeholder3<T>
