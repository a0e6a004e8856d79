/*
 * Throwable helpers: one attaches a suppressed exception unless it is the receiver itself, and one
 * renders the stack trace into a String.
 */
package unnamed

import java.io.PrintWriter
import java.io.StringWriter

public inline fun Throwable.addSuppressedSafely(exception: Throwable) {
    if (this !== exception) IMPLEMENTATIONS.addSuppressed(this, exception)
}

public inline fun Throwable.stackTraceToString(): String {
    val writer = StringWriter()
    val printWriter = PrintWriter(writer)
    this.printStackTrace(printWriter)
    printWriter.flush()
    return writer.toString()
}
