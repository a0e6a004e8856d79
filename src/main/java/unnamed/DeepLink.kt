package unnamed

/** A link to share, with the text to send with it (none: the shared code's own text). */
class DeepLink(
    val deepLink: String,
    val customText: String? = null,
)
