/*
 * Describes an entry with title, subtitle and enabled flag that opens URLs.
 */
package unnamed

interface UrlHandler {
    val title: String
    val subtitle: String
    val isEnabled: Boolean

    fun openUrl(url: String)
}
