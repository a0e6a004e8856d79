/*
 * Error handler that drops every Throwable given to it.
 */
package unnamed

internal object ErrorSink {

    fun ignoreError(e: Throwable) {}

}
