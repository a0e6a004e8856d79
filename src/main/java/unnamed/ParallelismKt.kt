/*
 * Throws IllegalArgumentException for a level below one. For example, 0 fails while 1 passes.
 */
package unnamed

fun Int.checkParallelism() {
    if (this < 1) {
        throw IllegalArgumentException("Expected positive parallelism level, but got $this".toString());
    }
}
