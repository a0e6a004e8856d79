package unnamed

import android.content.Intent

/** The target an intent carries: the deeplink put under the app's deeplink extra, or none. */
class WrapperService(private val deeplinkCarrier: DeeplinkCarrier) : IntentMapper {
    override fun mapIntent(fromIntent: Intent): SerializableMarker? = deeplinkCarrier.extractDeeplink(fromIntent)
}
