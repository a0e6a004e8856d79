/*
 * Declares a refresh action plus availability and visibility queries.
 */
package unnamed

interface SessionController {

    fun refresh()

    fun isAvailable(): Boolean

    fun isVisible(): Boolean
}
