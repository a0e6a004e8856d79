package org.nordatra.app.newarch.deeplink.context

import android.app.Activity

/**
 * What ChildContextCreator.create did: the child's screen is already the context (Ready, with the
 * activity to open the target on), it is being opened with the deeplink (Creating), or the child is
 * unknown (Failed).
 */
sealed class ContextCreationResult {
    class Ready(val topActivity: Activity) : ContextCreationResult()
    object Creating : ContextCreationResult()
    object Failed : ContextCreationResult()
}
