/*
 * Declares two callbacks, invalidate and close, taking nothing and returning nothing.
 */
package unnamed

interface LoadStateListener {
    fun invalidate()
    fun close()
}
