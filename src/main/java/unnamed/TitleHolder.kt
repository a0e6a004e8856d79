/*
 * Wraps a single title string, which is empty unless one is given.
 */
package unnamed

internal class TitleHolder(
    val title: String = ""
)
