package unnamed

import kotlinx.serialization.Serializable

/**
 * A child's apps as the excludes screen splits them: the excluded apps, the flagged (recommended)
 * ones and the rest (the app library).
 */
data class ExcludesData(
    val excludes: Set<App>,
    val flagged: Set<App>,
    val appLibrary: Set<App>
)

/** One of the child's apps as the excludes call gives it. */
@Serializable
data class AppUsage(
    val id: Long,
    val storeId: String,
    val iconUrl: String,
    val name: String,
    val categoryId: Long,
    val isIncluded: Boolean,
    val isFlagged: Boolean,
    val ageRate: Int? = null,
    val ageRateColor: String? = null
)

@Serializable
class ExcludesResponse(val usages: Set<AppUsage>)

@Serializable
class PlaceUsageDto(override val placeId: Long, override val placeName: String, override val usageSeconds: Int) : PlaceUsage
