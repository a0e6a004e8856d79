/*
 * Holds one day's category entries; totalSeconds sums their seconds on first access and is then
 * cached.
 */
package unnamed

import java.util.Date

data class DayStatDto(
    private val idx: Int,
    val date: Date,
    val categoryInfos: List<CategoryInfo>
){

    val totalSeconds: Int by lazy {
        categoryInfos.sumBy { it.seconds }
    }

    private val totalMinutes: Int by lazy {
        (categoryInfos.sumBy { it.seconds } / 60)
    }

    private val indexText = idx.toString()

}
