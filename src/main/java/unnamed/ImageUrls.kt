package unnamed

/** The address an image is loaded from: a full web address as it is; anything else names no image. */
object ImageUrls {

    @JvmStatic
    fun build(path: String?): String? =
        path?.takeIf { it.startsWith("http://") || it.startsWith("https://") }
}
