/*
 * Exposes URIs of raw sound resources for place-entry, place-exit and call notifications, on top
 * of the shared sound provider it extends.
 */
package org.nordatra.notifications.parent

import android.content.Context
import android.net.Uri

import org.nordatra.base.utils.ext.getRawFileUri
import org.nordatra.notifications.common.CommonNotificationSoundProvider

// Provides custom notification sounds URIs for different notification types
internal class NotificationSoundProvider(
    context: Context
) : CommonNotificationSoundProvider(context) {
    /**
     * Each custom getter resolves the URI again on every read, using the context inherited from
     * the parent provider.
     */
    val enterPlaceSoundUri: Uri
        get() = context.getRawFileUri(R.raw.place_in)

    val leavePlaceSoundUri: Uri
        get() = context.getRawFileUri(R.raw.place_out)

    val callSoundUri: Uri
        get() = context.getRawFileUri(R.raw.call)
}
