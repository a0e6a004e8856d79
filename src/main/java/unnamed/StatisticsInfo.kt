package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All three fields are required. A payload lacking any of them fails with a missing-field error.
 * (The first commit held the serialization plugin's generated serializer for these classes, written out on the
 * library's internal classes; the plugin generates the same from these declarations.)
 */
@Serializable
@SerialName("org.nordatra.support.newplacements.internal.domain.StatisticsInfo")
class StatisticsInfo(
    val totalTimeHours: Int,
    val categories: List<Category>,
    val otherTimeHours: Double,
) {

    /**
     * Encoded by constant name, so renaming a constant changes the wire form.
     */
    @Serializable
    @SerialName("org.nordatra.support.newplacements.internal.domain.StatisticsInfo.CategoryType")
    enum class CategoryType {
        VIDEO,
        GAMES,
        SOCIAL
    }

    /**
     * All four fields are required. name may be null, but an explicit null still counts as
     * present.
     */
    @Serializable
    @SerialName("org.nordatra.support.newplacements.internal.domain.StatisticsInfo.Category")
    class Category(
        val name: String?,
        val hours: Double,
        val type: CategoryType,
        val topAppIconUrls: List<String>,
    )
}
