package unnamed

/**
 * Does no work; a coroutine launching it completes at once.
 */
suspend fun EmptyActionHandler() = Unit
