package unnamed

/**
 * A top-level value made by StateFactory.create from a lambda that returns ColorScheme.Default.
 */
val elapsedSource = StateFactory.create { ColorScheme.Default }
