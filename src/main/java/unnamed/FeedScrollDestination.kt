package unnamed

/**
 * Место в ленте, к которому нужно перейти
 *
 * blockType - тип блока
 * blockSubtype - подтип блока
 * blockId - идентификатор блока
 * isFromProtectionLevel - флаг перехода с уровня защищенности
 */
data class FeedScrollDestination(
    val blockType: DeeplinkType,
    val blockSubtype: BlockSubtype?,
    val blockId: Int?,
    val isFromProtectionLevel: Boolean = false
)
