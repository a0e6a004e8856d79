/*
 * Specializes lj1 for sets backed by LinkedHashSet, so elements keep insertion order and
 * duplicates collapse; an existing LinkedHashSet is returned as is, and any other set is copied.
 */
package unnamed

import java.util.LinkedHashSet

class yp6<E>(
    eSerializer: ba6<E>
) : lj1<E, Set<E>, LinkedHashSet<E>>(eSerializer) {
    override val descriptor: w5b = xp6(eSerializer.descriptor)

    override fun a(): LinkedHashSet<E> = LinkedHashSet()
    override fun LinkedHashSet<E>.b(): Int = size
    override fun LinkedHashSet<E>.c(size: Int) {}
    override fun LinkedHashSet<E>.n(index: Int, element: E) {
        add(element)
    }

    override fun Set<E>.k(): LinkedHashSet<E> = this as? LinkedHashSet<E> ?: LinkedHashSet(this)
    override fun LinkedHashSet<E>.l(): Set<E> = this
}
