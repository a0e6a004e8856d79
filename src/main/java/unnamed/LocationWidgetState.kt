package unnamed

import java.io.Serializable
import org.nordatra.deeplink.Deeplink

/**
 * What the location widget shows: the title, where a tap on it leads and an optional action
 * button. Sent to the widget as a Serializable extra.
 */
data class LocationWidgetState(
    val title: String,
    val mainDeeplink: Deeplink?,
    val actionButton: WidgetActionButton?,
) : Serializable
