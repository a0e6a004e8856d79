package unnamed

/** The app's resources provider under the name the new placements' screens import. */
typealias ResourcesProvider = org.nordatra.base.resourceProvider.ResourcesProvider

/** The string [stringId] formatted with [formatArgs]. */
fun ResourcesProvider.getFormattedString(stringId: Int, vararg formatArgs: Any?): String = getString(stringId, *formatArgs)
