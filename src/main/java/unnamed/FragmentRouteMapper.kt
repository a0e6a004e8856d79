package unnamed

class FragmentRouteMapper(private val linkConfigurator: UrlParamsBuilder) {

    fun map(fragmentContext: BottomSheetArguments): FragmentRoute {
        // Only pop-ups get the url through the builder; others load it unchanged.
        val loadedUrl = if (fragmentContext.presentation == WebViewPresentation.POP_UP) {
            linkConfigurator.buildUrl(fragmentContext.url)
        } else {
            fragmentContext.url
        }
        // Back press is handled except in full screen.
        return FragmentRoute(
            presentationType = fragmentContext.presentation,
            loadUrl = loadedUrl,
            sourceScreen = fragmentContext.url,
            handleBackPressed = fragmentContext.presentation != WebViewPresentation.FULL_SCREEN
        )
    }
}
