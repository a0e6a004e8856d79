package org.nordatra.app.newarch.deeplink.mappers

import android.net.Uri

import org.nordatra.base.utils.ext.getParams
import org.nordatra.deeplink.Deeplink
import org.nordatra.deeplink.DeeplinkFactory

internal class UrlDeeplinkMapper {

    /**
     * Input without "://" is treated as not a URL and gives null.
     */
    fun map(deeplinkUrl: String): Deeplink? {
        if (!deeplinkUrl.contains("://")) return null

        val uri = Uri.parse(deeplinkUrl)

        val action = uri.lastPathSegment ?: uri.host.orEmpty()
        val params = uri.getParams()
        return DeeplinkFactory.createDeeplink(action, params)
    }
}
