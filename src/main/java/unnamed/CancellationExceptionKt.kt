/*
 * Builds a CancellationException with a message, attaching the cause through initCause.
 */
package unnamed

import java.util.concurrent.CancellationException

fun CancellationException(message: String?, cause: Throwable?): CancellationException = CancellationException(message).also { it.initCause(cause) }
