package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One app of a place's usage details (AppWithUsageDto's details): who it is and whether it can be blocked. */
@Serializable
data class AppDto(
    val id: Long,
    @SerialName("store_id")
    val storeId: String,
    @SerialName("icon_url")
    val iconUrl: String = "",
    val name: String,
    @SerialName("category_id")
    val categoryId: Long,
    val state: String = "installed",
    @SerialName("is_excluded_from_phone_block")
    val isExcludedFromPhoneBlock: Boolean = false,
    @SerialName("can_block")
    val canBlock: Boolean = true,
)
