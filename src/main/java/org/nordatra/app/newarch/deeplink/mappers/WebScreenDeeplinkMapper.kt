/*
 * Resolves a web screen's string as a bare action with the child id first and, only when that
 * yields null, parses it as a deeplink URL.
 */
package org.nordatra.app.newarch.deeplink.mappers

import org.nordatra.deeplink.Deeplink

internal class WebScreenDeeplinkMapper(
    private val actionOnlyDeeplinkMapper: ActionOnlyDeeplinkMapper,
    private val urlDeeplinkMapper: UrlDeeplinkMapper
) {

    fun map(actionOrDeeplinkUrl: String, childId: String?): Deeplink? {
        val deeplink = actionOnlyDeeplinkMapper.map(actionOrDeeplinkUrl, childId)
        return deeplink ?: urlDeeplinkMapper.map(actionOrDeeplinkUrl)
    }
}
