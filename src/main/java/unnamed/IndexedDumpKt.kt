/*
 * Provides a pool of 512-element int arrays, and writes headers as indented "name => value" lines,
 * one per entry.
 */
package unnamed

val EMPTY_INT_ARRAY = IntArray(0)
val intArrayPool = object : ObjectPool<IntArray>(1000) {
    override fun newInstance(): IntArray = IntArray(512)
}

fun Headers2.writeEntries(indent: String, out: Appendable) {
    for (i in 0 until size()) {
        out.append(indent)
        out.append(name(i))
        out.append(" => ")
        out.append(value(i))
        out.append("\n")
    }
}
