/*
 * Joins a mutable Set and an ElementCollection into a single type.
 */
package unnamed

interface MutableElementSet<E> : MutableSet<E>, ElementCollection<E> {
}
