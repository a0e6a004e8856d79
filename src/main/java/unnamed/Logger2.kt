/*
 * Logging contract that takes one tag and one message per call.
 */
package unnamed

interface Logger2 {
    fun log(tag: String, message: String)
}
