/*
 * Immutable record of one app entry, where the age rating and its color may be absent.
 */
package unnamed

data class App(
    val id: Long,
    val storeId: String,
    val iconUrl: String,
    val name: String,
    val category: ColorOption,
    val ageRate: Int?,
    val ageRateColor: AgeRateColor?,
)
