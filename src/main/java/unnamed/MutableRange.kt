/*
 * Holds a start and an end that callers may reassign in place.
 */
package unnamed

class MutableRange(var start: Int, var end: Int) {
    override fun toString(): String = "MutableRange(start=$start, end=$end)"
}
