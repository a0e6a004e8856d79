package unnamed

/**
 * Hands the web deeplink a launch intent carries (a OneLink uri: deep_link_value, pid as the media
 * source, c as the campaign, af_adset) to the shared web deeplink stream as a direct link, so the
 * deeplink activators act on links the app is opened with. Intents without deep_link_value pass.
 */
class NewIntentHandlerImpl(
    private val currentActivityProvider: CurrentActivityProvider,
    private val deeplinkInteractor: DeeplinkInteractor
) : NewIntentHandler {

    override fun handle() {
        val data = currentActivityProvider.get()?.intent?.data ?: return
        if (data.isOpaque) return
        val value = data.getQueryParameter("deep_link_value")?.takeIf { it.isNotEmpty() } ?: return
        deeplinkInteractor.onDeeplink(
            WebDeeplink(
                value = value,
                media = data.getQueryParameter("pid"),
                campaign = data.getQueryParameter("c"),
                isDeferred = false,
                adSet = data.getQueryParameter("af_adset")
            )
        )
    }
}
