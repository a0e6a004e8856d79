package unnamed

/** A web page to show: how it is presented, its address and the place that opens it. */
data class WebViewParams(
    val presentation: WebViewPresentation,
    val url: String,
    val from: String,
)
