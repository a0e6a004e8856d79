/*
 * Holds header names mapped to value lists; toString prints the entries.
 */
package unnamed

class HttpHeaders(values: Map<String, List<String>>): HeadersBase(true, values), SettingsStore {
    override fun toString(): String {
        return "Headers ${entries()}"
    }
}
