/*
 * Converts an informer response DTO into the domain InformerModel: the public convert requires
 * both the ui and content parts and passes each to a private overload, which turns null strings
 * into empty ones.
 */
package org.nordatra.informer.data

import org.nordatra.informer.InformerContentModel
import org.nordatra.informer.InformerModel
import org.nordatra.informer.InformerUiModel
import org.nordatra.informer.data.models.InformerContentDto
import org.nordatra.informer.data.models.InformerDto
import org.nordatra.informer.data.models.InformerUiDto

internal class InformerMapper {

    fun convert(response: InformerDto): InformerModel {
        // A missing ui or content part throws IllegalStateException instead of producing a partial
        // model, while an empty content list still passes.
        val ui = response.ui?.let { convert(it) }
                ?: throw IllegalStateException("Ui part not found")
        val contents = response.content?.map { convert(it) }
                ?: throw IllegalStateException("Content part not found")
        return InformerModel(
                errorId = response.errorId ?: "",
                uiModel = ui,
                contentModel = contents
        )
    }

    private fun convert(value: InformerUiDto): InformerUiModel {
        return InformerUiModel(
                backgroundColor = value.backgroundColor ?: "",
                textColor = value.textColor ?: "",
                btnTextColor = value.btnTextColor ?: "",
                btnBackgroundColor = value.btnBackgroundColor ?: ""
        )
    }

    /**
     * url, deeplink and screenName are passed through unchanged, so they may stay null while the
     * other text fields default to empty.
     */
    private fun convert(value: InformerContentDto): InformerContentModel {
        return InformerContentModel(
                lang = value.lang ?: "",
                text = value.text ?: "",
                btnText = value.btnText ?: "",
                url = value.url,
                deeplink = value.deeplink,
                screenName = value.screenName
        )
    }
}
