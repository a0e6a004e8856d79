package unnamed

/**
 * What a web page screen shows: the page [url] to load, kept in [WebViewPool] under [id], in its
 * [presentation]; [windowStyle] is whether the window's status bar draws dark icons (a light page
 * under it).
 */
data class WebViewState(
    val id: String,
    val url: String,
    val windowStyle: Boolean,
    val presentation: WebViewPresentation,
)
