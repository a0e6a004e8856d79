/*
 * Picks one of two content builders when the instance is constructed and forwards each call to it
 * with the same arguments. When the version check reports Android 12 and above it uses the limited
 * builder, otherwise the full one. Both builders must be passed in even though only one is used.
 */
package org.nordatra.notifications.parent.builder.zones.content

import android.widget.RemoteViews

import org.nordatra.notifications.common.VersionHelper
import org.nordatra.notifications.parent.builder.zones.PushNotificationIconTextButton
import unnamed.PushInfo

internal class ZoneContentFactoryImpl(
    fullContentBuilder: ZoneFullContentBuilder,
    limitedContentBuilder: ZoneLimitedContentBuilder
) : ZoneContentFactory {

    /**
     * Evaluated only once, at construction, so callers never see or choose which builder handles
     * their views.
     */
    private val factory: ZoneContentFactory =
        if (VersionHelper.ANDROID_12_AND_ABOVE) limitedContentBuilder else fullContentBuilder

    override fun createDefaultContentView(
        pushInfo: PushInfo,
        buttonLeft: PushNotificationIconTextButton?,
        buttonRight: PushNotificationIconTextButton?
    ): RemoteViews = factory.createDefaultContentView(
        pushInfo = pushInfo,
        buttonLeft = buttonLeft,
        buttonRight = buttonRight
    )

    override fun createBigContentView(
        pushInfo: PushInfo,
        buttonLeft: PushNotificationIconTextButton?,
        buttonRight: PushNotificationIconTextButton?
    ): RemoteViews = factory.createBigContentView(
        pushInfo = pushInfo,
        buttonLeft = buttonLeft,
        buttonRight = buttonRight
    )

}
