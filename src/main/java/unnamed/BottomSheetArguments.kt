package unnamed

import java.io.Serializable

/**
 * The arguments of a web page screen: the page's [url], how it is shown, the screen it is opened
 * [from] (reported with its events) and the screen to open once the parent has signed in; the
 * referrer [ar], [function] and [reason] go with the page's analytics ([referrerOverride] stands
 * for [ar] where set), a licence deeplink's [promo] with its close, [interceptsBack] lets the page
 * go back in its history on a back press (all but full-screen pages, as the page's route said),
 * [link] is what the page's "open" opens.
 */
data class BottomSheetArguments @JvmOverloads constructor(
    val url: String,
    val presentation: WebViewPresentation = WebViewPresentation.FULL_SCREEN,
    val from: String? = null,
    val openAfterParentAuth: String? = null,
    val ar: String = "",
    val function: String = "",
    val reason: String = "",
    val promo: Promo? = null,
    val referrerOverride: String? = null,
    val interceptsBack: Boolean = presentation != WebViewPresentation.FULL_SCREEN,
    val link: String? = null,
) : BaseArgs() {

    /** A licence deeplink's promo: its app, code, ad network, campaign and trial. */
    data class Promo(
        val app: String,
        val code: String,
        val network: String,
        val campaign: String,
        val trial: String,
    ) : Serializable
}
