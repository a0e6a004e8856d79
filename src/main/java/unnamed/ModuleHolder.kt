/*
 * Global mutable slots for settings, handler and cache, each starting null.
 */
package unnamed

internal object ModuleHolder {
    var settings: ModuleSettings? = null
    var handler: Viewport? = null
    var cache: ComposeCanvas? = null
}
