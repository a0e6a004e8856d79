package unnamed

class FragmentRouteMapper(private val linkConfigurator: UrlParamsBuilder) {

    fun map(fragmentContext: BottomSheetArguments): WebViewState {
        // Only pop-ups get the url through the builder; others load it unchanged.
        val loadedUrl = if (fragmentContext.presentation == WebViewPresentation.POP_UP) {
            linkConfigurator.buildUrl(fragmentContext.url)
        } else {
            fragmentContext.url
        }
        // The page is kept under its own url; a full-screen page draws under dark status bar icons.
        return WebViewState(
            id = fragmentContext.url,
            url = loadedUrl,
            windowStyle = fragmentContext.presentation == WebViewPresentation.FULL_SCREEN,
            presentation = fragmentContext.presentation,
        )
    }
}
