/*
 * Contract for an enabled flag and a count that can be reset.
 */
package unnamed

interface StatusSource {
    fun isEnabled(): Boolean
    fun getCount(): Int
    fun reset()
}
