/*
 * Runs the block on a fresh SettingsBuilder and returns its build() result.
 */
package unnamed

inline fun build(block: SettingsBuilder.() -> Unit): SettingsStore {
    val builder = SettingsBuilder()
    builder.block()
    return builder.build()
}
