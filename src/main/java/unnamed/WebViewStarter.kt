package unnamed

/** Opens a web page screen; [onClosed] runs when the page is closed. */
interface WebViewStarter {
    fun start(params: WebViewParams, onClosed: () -> Unit)
}
