package unnamed

/**
 * The web screen's view model: WebViewFragment names the type it reads by its interface's name and
 * resolves this implementation, which is [WebViewViewModel].
 */
typealias WebViewViewModelImpl = WebViewViewModel
