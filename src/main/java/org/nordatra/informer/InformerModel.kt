package org.nordatra.informer

/** A message the service shows over the map, with its colours and its text in each language. */
data class InformerModel(
    val errorId: String,
    val uiModel: InformerUiModel,
    val contentModel: List<InformerContentModel>
)

/** The informer's colours, as the service sends them (e.g. "#FF0000"); empty when not sent. */
data class InformerUiModel(
    val backgroundColor: String,
    val textColor: String,
    val btnTextColor: String,
    val btnBackgroundColor: String
)

/** The informer's text and button in one language, and where a click leads (a deeplink or a web address). */
data class InformerContentModel(
    val lang: String,
    val text: String,
    val btnText: String,
    val url: String?,
    val deeplink: String?,
    val screenName: String?
)
