package org.nordatra.informer.data.models

/** The informer as the service sends it: {"errorId", "ui": {...}, "content": [{...}, ...]}. */
class InformerDto(
    val errorId: String? = null,
    val ui: InformerUiDto? = null,
    val content: List<InformerContentDto>? = null
)

class InformerUiDto(
    val backgroundColor: String? = null,
    val textColor: String? = null,
    val btnTextColor: String? = null,
    val btnBackgroundColor: String? = null
)

class InformerContentDto(
    val lang: String? = null,
    val text: String? = null,
    val btnText: String? = null,
    val url: String? = null,
    val deeplink: String? = null,
    val screenName: String? = null
)
