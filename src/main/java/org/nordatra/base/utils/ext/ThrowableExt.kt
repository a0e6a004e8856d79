/*
 * Follows the cause chain to its last element; a throwable without a cause returns itself.
 */
package org.nordatra.base.utils.ext

val Throwable.rootCause: Throwable
    get() {
        var prevCause = this
        var cause = prevCause.cause
        while (cause != null) {
            prevCause = cause
            cause = prevCause.cause
        }
        return prevCause
    }
