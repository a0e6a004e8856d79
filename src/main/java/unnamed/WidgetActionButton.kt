package unnamed

import java.io.Serializable

/**
 * Java-serializable, so each field type must serialize too; deeplink may be null.
 */
data class WidgetActionButton(
    val text: String,
    val deeplink: SerializableMarker?,
    val analyticsAction: String
) : Serializable
