/*
 * Contract for supplying a set of child id strings on request.
 */
package unnamed

interface ChildIdsProvider {
    fun childIds(): Set<String>
}
