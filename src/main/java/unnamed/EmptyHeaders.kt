/*
 * Any name yields null, entries and names are empty sets, isEmpty is always true, and toString
 * prints "Headers" followed by those empty entries.
 */
package unnamed

/**
 * An empty [SettingsStore] object.
 */
@InternalApi
object EmptyHeaders : SettingsStore {
    override fun getValues(name: String): List<String>? {
        return null
    }
    override fun entries(): Set<Map.Entry<String, List<String>>> =
        CollectionsUtils.emptySet()
    override fun isEmpty(): Boolean = true
    override fun names(): Set<String> = CollectionsUtils.emptySet()
    override fun toString() = "Headers ${entries()}"
}
