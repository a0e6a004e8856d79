/*
 * Exposes one statically reachable local value that defaults to
 * ContentColor.ColorScheme.defaultValue().
 */
package unnamed

object DurationCache {
    @JvmStatic
    val cache = LocalValues.localOf {
        ContentColor.ColorScheme.defaultValue()
    }
}
