/*
 * Serializable widget button: label text, optional deeplink and analytics action name.
 */
package unnamed

import java.io.Serializable
import org.nordatra.deeplink.Deeplink

data class WidgetActionButton(
    val text: String,
    val deeplink: Deeplink?,
    val analyticsAction: String
) : Serializable
