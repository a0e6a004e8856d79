/*
 * Maps a distance in kilometers to one of several localized report strings. The value is truncated
 * to an integer, matched either exactly or to the nearest configured distance, and one of the five
 * strings for that distance is picked at random. The chosen text is stored per truncated distance
 * in an instance cache, so repeat calls with the same integer return the same text for the life of
 * the formatter. The injected ResourcesProvider is asked for a string only on a cache miss.
 */
package unnamed

import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.feed.R

/**
 * The distance table has 24 keys, listed in ascending order from 1 to 150, each with five string
 * resource IDs; mapOf keeps insertion order, so its keys also iterate in ascending order.
 */
class GeoReportTextFormatter(
    private val resourcesProvider: ResourcesProvider
) {

    // Кэш для ускорения повторных запросов
    private val cachedTexts = mutableMapOf<Int, String>()

    // Строковые ресурсы для разных расстояний
    private val distanceRanges = mapOf(
        1 to listOf(
            R.string.geo_report_1km_1,
            R.string.geo_report_1km_2,
            R.string.geo_report_1km_3,
            R.string.geo_report_1km_4,
            R.string.geo_report_1km_5
        ),
        3 to listOf(
            R.string.geo_report_3km_1,
            R.string.geo_report_3km_2,
            R.string.geo_report_3km_3,
            R.string.geo_report_3km_4,
            R.string.geo_report_3km_5
        ),
        7 to listOf(
            R.string.geo_report_7km_1,
            R.string.geo_report_7km_2,
            R.string.geo_report_7km_3,
            R.string.geo_report_7km_4,
            R.string.geo_report_7km_5
        ),
        10 to listOf(
            R.string.geo_report_10km_1,
            R.string.geo_report_10km_2,
            R.string.geo_report_10km_3,
            R.string.geo_report_10km_4,
            R.string.geo_report_10km_5
        ),
        13 to listOf(
            R.string.geo_report_13km_1,
            R.string.geo_report_13km_2,
            R.string.geo_report_13km_3,
            R.string.geo_report_13km_4,
            R.string.geo_report_13km_5
        ),
        17 to listOf(
            R.string.geo_report_17km_1,
            R.string.geo_report_17km_2,
            R.string.geo_report_17km_3,
            R.string.geo_report_17km_4,
            R.string.geo_report_17km_5
        ),
        20 to listOf(
            R.string.geo_report_20km_1,
            R.string.geo_report_20km_2,
            R.string.geo_report_20km_3,
            R.string.geo_report_20km_4,
            R.string.geo_report_20km_5
        ),
        23 to listOf(
            R.string.geo_report_23km_1,
            R.string.geo_report_23km_2,
            R.string.geo_report_23km_3,
            R.string.geo_report_23km_4,
            R.string.geo_report_23km_5
        ),
        27 to listOf(
            R.string.geo_report_27km_1,
            R.string.geo_report_27km_2,
            R.string.geo_report_27km_3,
            R.string.geo_report_27km_4,
            R.string.geo_report_27km_5
        ),
        30 to listOf(
            R.string.geo_report_30km_1,
            R.string.geo_report_30km_2,
            R.string.geo_report_30km_3,
            R.string.geo_report_30km_4,
            R.string.geo_report_30km_5
        ),
        33 to listOf(
            R.string.geo_report_33km_1,
            R.string.geo_report_33km_2,
            R.string.geo_report_33km_3,
            R.string.geo_report_33km_4,
            R.string.geo_report_33km_5
        ),
        37 to listOf(
            R.string.geo_report_37km_1,
            R.string.geo_report_37km_2,
            R.string.geo_report_37km_3,
            R.string.geo_report_37km_4,
            R.string.geo_report_37km_5
        ),
        40 to listOf(
            R.string.geo_report_40km_1,
            R.string.geo_report_40km_2,
            R.string.geo_report_40km_3,
            R.string.geo_report_40km_4,
            R.string.geo_report_40km_5
        ),
        45 to listOf(
            R.string.geo_report_45km_1,
            R.string.geo_report_45km_2,
            R.string.geo_report_45km_3,
            R.string.geo_report_45km_4,
            R.string.geo_report_45km_5
        ),
        50 to listOf(
            R.string.geo_report_50km_1,
            R.string.geo_report_50km_2,
            R.string.geo_report_50km_3,
            R.string.geo_report_50km_4,
            R.string.geo_report_50km_5
        ),
        55 to listOf(
            R.string.geo_report_55km_1,
            R.string.geo_report_55km_2,
            R.string.geo_report_55km_3,
            R.string.geo_report_55km_4,
            R.string.geo_report_55km_5
        ),
        60 to listOf(
            R.string.geo_report_60km_1,
            R.string.geo_report_60km_2,
            R.string.geo_report_60km_3,
            R.string.geo_report_60km_4,
            R.string.geo_report_60km_5
        ),
        65 to listOf(
            R.string.geo_report_65km_1,
            R.string.geo_report_65km_2,
            R.string.geo_report_65km_3,
            R.string.geo_report_65km_4,
            R.string.geo_report_65km_5
        ),
        70 to listOf(
            R.string.geo_report_70km_1,
            R.string.geo_report_70km_2,
            R.string.geo_report_70km_3,
            R.string.geo_report_70km_4,
            R.string.geo_report_70km_5
        ),
        80 to listOf(
            R.string.geo_report_80km_1,
            R.string.geo_report_80km_2,
            R.string.geo_report_80km_3,
            R.string.geo_report_80km_4,
            R.string.geo_report_80km_5
        ),
        90 to listOf(
            R.string.geo_report_90km_1,
            R.string.geo_report_90km_2,
            R.string.geo_report_90km_3,
            R.string.geo_report_90km_4,
            R.string.geo_report_90km_5
        ),
        100 to listOf(
            R.string.geo_report_100km_1,
            R.string.geo_report_100km_2,
            R.string.geo_report_100km_3,
            R.string.geo_report_100km_4,
            R.string.geo_report_100km_5
        ),
        120 to listOf(
            R.string.geo_report_120km_1,
            R.string.geo_report_120km_2,
            R.string.geo_report_120km_3,
            R.string.geo_report_120km_4,
            R.string.geo_report_120km_5
        ),
        150 to listOf(
            R.string.geo_report_150km_1,
            R.string.geo_report_150km_2,
            R.string.geo_report_150km_3,
            R.string.geo_report_150km_4,
            R.string.geo_report_150km_5
        )
    )

    /**
     * Сопоставляет расстояние с текстом
     * @param kilometers Расстояние в километрах
     * @return Текст репорта для указанного расстояния или пустая строка
     */
    fun formatDistance(kilometers: Float): String {
        // toInt truncates toward zero, so 2.9 becomes 2 and -0.5 becomes 0; the cache and the
        // table are both keyed by this integer, so 2.1 and 2.9 share one cached text.
        val distanceInt = kilometers.toInt()

        // Проверяем кэш
        cachedTexts[distanceInt]?.let { return it }

        // Находим ближайший диапазон
        val range = distanceRanges[distanceInt] ?: run {
            // Если точного диапазона нет, ищем ближайший
            val sortedKeys = distanceRanges.keys.sortedBy { Math.abs(it - distanceInt) }
            // sortedBy is stable, so on a tie the smaller key wins because it comes first in the
            // table: for 2, keys 1 and 3 are both 1 away and 1 is chosen. Values below 1,
            // negatives included, resolve to 1, and values above 150 resolve to 150.
            val closestRange = sortedKeys.firstOrNull() ?: return ""
            // If the nearest key already has cached text, that text is returned as is and is not
            // stored under the requested integer, so later calls for that integer repeat this
            // lookup.
            cachedTexts[closestRange]?.let { return it }
            // Otherwise the nearest key's string list is used, and the text picked below is cached
            // under the requested integer, not under the nearest key.
            distanceRanges[closestRange] ?: return ""
        }

        // Выбираем случайный текст из диапазона
        val selectedStringResId = range.random()

        // Получаем строку из ресурсов
        val text = resourcesProvider.getString(selectedStringResId)

        // Кэшируем результат
        cachedTexts[distanceInt] = text

        // Example: a first call with 5.0 finds no exact key; 3 and 7 are both 2 away and 3 wins
        // the tie, so a random 3 km string is fetched and cached under 5.
        return text
    }

    companion object
}
