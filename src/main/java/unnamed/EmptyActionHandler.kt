package unnamed

/**
 * Shared no-op handler, used as the default when actions are ignored.
 */
internal val EmptyActionHandler: (RoutesEvent) -> Unit = {}
