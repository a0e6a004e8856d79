/*
 * Exposes Defaults.getDefault() through a getter, so each read calls it again.
 */
package unnamed

internal object SharedComponents {
    val sharedComponents: a7b
        get() = Defaults.getDefault()
}
