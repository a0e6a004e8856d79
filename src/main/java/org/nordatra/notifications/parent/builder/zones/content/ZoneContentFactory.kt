/*
 * Declares how zone push notifications get two RemoteViews, the collapsed default one and the
 * expanded big one, from a PushInfo and up to two optional icon-and-text buttons.
 */
package org.nordatra.notifications.parent.builder.zones.content

import android.widget.RemoteViews

import org.nordatra.notifications.parent.builder.zones.PushNotificationIconTextButton
import unnamed.PushInfo

interface ZoneContentFactory {

    fun createDefaultContentView(
        pushInfo: PushInfo,
        buttonLeft: PushNotificationIconTextButton? = null,
        buttonRight: PushNotificationIconTextButton? = null
    ): RemoteViews

    fun createBigContentView(
        pushInfo: PushInfo,
        buttonLeft: PushNotificationIconTextButton? = null,
        buttonRight: PushNotificationIconTextButton? = null
    ): RemoteViews

}
