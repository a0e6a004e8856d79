package unnamed

internal val lock = Any()

/**
 * Inlining with a Nothing return type lets callers skip producing a value, and the suppression
 * silences the warning about inline functions.
 */
@Suppress("NOTHING_TO_INLINE")
internal inline fun unsupported(): Nothing {
    throw UnsupportedOperationException()
}
