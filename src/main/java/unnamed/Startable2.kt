/*
 * Single-method contract for components that can be told to start.
 */
package unnamed

interface Startable2 {
    fun start()
}
