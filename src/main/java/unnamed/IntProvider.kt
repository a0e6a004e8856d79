/*
 * Declares an interface that adds an Int property to dyb<Int>.
 */
package unnamed

interface IntProvider : dyb<Int> {
    val intValue: Int
}
