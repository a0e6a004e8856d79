package unnamed

/**
 * The icon of a universal block: a resource or a url (a non-empty url wins), an optional size in
 * px and a tint colour resource. Null fields keep what the block has.
 */
data class IconState(
    val iconResource: Int? = null,
    val url: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val tintColor: Int? = null,
    val removeTopBottomPadding: Boolean = false,
)
