/*
 * Declares a single onStart callback for objects that can be started.
 */
package unnamed

interface Startable {
    fun onStart()
}
