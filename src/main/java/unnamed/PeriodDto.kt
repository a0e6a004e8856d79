/*
 * Serializable period setting mapped from the snake_case JSON keys is_enabled, period_text and
 * period_days.
 */
package unnamed

@kotlinx.serialization.Serializable
data class PeriodDto(
    @kotlinx.serialization.SerialName("is_enabled")
    override val isEnabled: Boolean,
    @kotlinx.serialization.SerialName("period_text")
    override val label: String,
    @kotlinx.serialization.SerialName("period_days")
    override val days: Int,
) : Period
