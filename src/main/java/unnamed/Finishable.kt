/*
 * Declares a single finish() operation for implementing classes to provide.
 */
package unnamed

interface Finishable {
    fun finish()
}
