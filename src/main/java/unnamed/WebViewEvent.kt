package unnamed

/** What the web view model asks its web page screen to do. */
sealed class WebViewEvent {

    /** Close the screen; [result] is what it hands back ("WebViewFragment.PAYMENT_RESULT"). */
    data class Dismiss(val result: PaymentResult) : WebViewEvent()

    /** Take the page's bridges (`fmk`, `PaymentInterface`) off the web view. */
    data object RemoveJavascriptInterfaces : WebViewEvent()

    /** Go back in the page's history. */
    data object Back : WebViewEvent()

    /** Run [script] in the page. */
    data class EvaluateJavascript(val script: String) : WebViewEvent()

    /** Load [url] in the web view. */
    data class Url(val url: String) : WebViewEvent()
}
