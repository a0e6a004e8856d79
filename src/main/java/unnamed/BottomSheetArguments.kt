package unnamed

/**
 * The arguments of a web page screen: the page's [url], how it is shown, the screen it is opened
 * [from] (reported with its events) and the screen to open once the parent has signed in.
 */
data class BottomSheetArguments(
    val url: String,
    val presentation: WebViewPresentation = WebViewPresentation.FULL_SCREEN,
    val from: String? = null,
    val openAfterParentAuth: String? = null,
) : BaseArgs()
