package org.nordatra.informer.domain

import org.nordatra.informer.InformerModel

/**
 * Where a click on the informer leads: its deeplink, else its web address, as [map] reads it; null
 * when it has neither or [map] knows neither.
 */
fun <T> InformerModel.getClickDeeplink(map: (String) -> T?): T? {
    val content = contentModel.firstOrNull() ?: return null
    return content.deeplink?.takeIf { it.isNotBlank() }?.let(map)
        ?: content.url?.takeIf { it.isNotBlank() }?.let(map)
}
