/*
 * Exposes a read-only list of LogExtension entries to its consumers.
 */
package unnamed

interface ItemsSource {
    val items: List<LogExtension>
}
