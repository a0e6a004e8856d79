/*
 * Holds four Int values: image, title, description and button title.
 */
package unnamed

data class PopupCard(
    val image: Int,
    val title: Int,
    val description: Int,
    val nextButtonTitle: Int,
)
