/*
 * Turns optional usage statistics into the StatisticsState shown on the screen. map first decides
 * whether the real data qualifies. If it does not, every builder receives null and falls back to
 * fixed sample content: 5 hours, a default description, three preset categories and 30 minutes of
 * other time. Strings come from ResourcesProvider. Hour values are formatted in the default locale
 * to one decimal, and then a zero fraction is trimmed.
 */
package org.nordatra.support.newplacements.internal.screens.v4.statistics

import java.util.Locale
import kotlin.math.ceil
import kotlin.math.roundToInt
import org.nordatra.support.newplacements.R
import org.nordatra.support.newplacements.internal.screens.v4.statistics.StatisticsState.StatisticsCategory
import unnamed.BuildConfigProvider
import unnamed.FeatureList
import unnamed.ResourcesProvider
import unnamed.StatisticsInfo
import unnamed.featureListOf
import unnamed.getFormattedString

internal class StatisticsMapper(private val resourcesProvider: ResourcesProvider, private val buildConfigProvider: BuildConfigProvider) {

    fun map(statisticsInfo: StatisticsInfo?, expectedHours: Float?): StatisticsState {
        // Real data is kept only when expectedHours is known and the total is at least 2 hours and
        // strictly greater than expectedHours. For example, total 6 with expected 4.5 qualifies,
        // while total 4 with expected 4.5, or total 1 with expected 0.5, falls back. Any null
        // input also falls back.
        val actualInfo = statisticsInfo.takeIf {
            expectedHours != null && it != null && it.totalTimeHours >= 2 && it.totalTimeHours > expectedHours
        }

        return StatisticsState(
            countHours = getCountHours(actualInfo),
            description = buildDescription(actualInfo, expectedHours),
            categories = buildCategories(actualInfo),
            otherTime = buildOtherTime(actualInfo),
        )
    }

    /**
     * The default of 5 hours appears only when map discarded the data.
     */
    private fun getCountHours(statisticsInfo: StatisticsInfo?): Int {
        return statisticsInfo?.totalTimeHours ?: 5
    }

    private fun buildDescription(statisticsInfo: StatisticsInfo?, expectedHours: Float?): String {
        return if (statisticsInfo != null && expectedHours != null) {
            // The total is an Int and expected hours a Float, so the difference is a Float, and
            // the filter in map keeps it positive. Total 6 with expected 4.5 gives 1.5, which
            // becomes "1.5"; total 6 with expected 4 gives 2.0, which becomes "2".
            val diffHours = statisticsInfo.totalTimeHours - expectedHours

            // The decimal separator follows the default locale, giving "1.5" or "1,5";
            // trimZeroDecimal accepts either.
            val formattedDiff =
                String.format(Locale.getDefault(), "%.1f", diffHours)

            // The plural quantity is the shown value rounded up, so 0.5 picks the form for 1, 1.5
            // picks the form for 2 and 1.0 picks the form for 1.
            resourcesProvider.getQuantityString(
                R.plurals.new_placements_v4_statistics_description_with_diff,
                ceil((diffHours * 10).roundToInt() / 10f).toInt(),
                trimZeroDecimal(formattedDiff),
            )
        } else {
            // Used whenever map dropped the data, so this text carries no numbers.
            resourcesProvider.getString(R.string.new_placements_v4_statistics_default_description)
        }
    }

    private fun buildCategories(statisticsInfo: StatisticsInfo?): FeatureList<StatisticsCategory> {
        return if (statisticsInfo != null) {
            // Keeps the input order, because the position decides the bar fraction below.
            FeatureList(statisticsInfo.categories.mapIndexed { index, category ->
                val isZeroTime = category.hours == 0.0

                // A supplied name wins; otherwise the category type picks a default string, and
                // the when must cover every CategoryType.
                StatisticsCategory(
                    name = category.name ?: when (category.type) {
                        StatisticsInfo.CategoryType.VIDEO ->
                            resourcesProvider.getString(R.string.new_placements_v4_statistics_default_category_video)

                        StatisticsInfo.CategoryType.SOCIAL ->
                            resourcesProvider.getString(R.string.new_placements_v4_statistics_default_category_social)

                        StatisticsInfo.CategoryType.GAMES ->
                            resourcesProvider.getString(R.string.new_placements_v4_statistics_default_category_games)
                    },
                    time = resourcesProvider.getFormattedString(
                        R.string.new_placements_v4_statistics_category_hours,
                        trimZeroDecimal(String.format(Locale.getDefault(), "%.1f", category.hours))
                    ),
                    percent = when {
                        // The zero-time check comes first, so a zero-hour category gets the short
                        // 0.06 bar even at index 0. Otherwise the first two positions get 0.93 and
                        // 0.68, and every later one gets 0.44.
                        isZeroTime -> 0.06f
                        index == 0 -> 0.93f
                        index == 1 -> 0.68f
                        else -> 0.44f
                    },
                    icons = FeatureList(buildList<StatisticsState.CategoryIcon> {
                        // Zero-hour categories get an empty icon list.
                        if (!isZeroTime) {
                            // URL icons come first, in their given order, followed by
                            // placeholders.
                            category.topAppIconUrls.forEach {
                                add(StatisticsState.CategoryIcon.UrlIcon(it))
                            }

                            // Pad with placeholder icons up to three
                            repeat(3 - category.topAppIconUrls.size) {
                                add(
                                    StatisticsState.CategoryIcon.ResourceIcon(
                                        resId = R.drawable.new_placements_v4_statistics_empty_app_icon
                                    )
                                )
                            }
                        }
                    })
                )
            })
        } else {
            // A fixed sample of three categories (video 2 h, games "1,5" h, social 1 h) with
            // preset bar fractions. These time strings are literals, not locale-formatted, and
            // only the icon sets depend on isAlternativeBuild.
            featureListOf(
                StatisticsCategory(
                    name = resourcesProvider.getString(R.string.new_placements_v4_statistics_default_category_video),
                    time = resourcesProvider.getFormattedString(R.string.new_placements_v4_statistics_category_hours, "2"),
                    percent = 0.93f,
                    icons = if (buildConfigProvider.isAlternativeBuild()) {
                        // Both builds share the first video icon; the second and third differ.
                        featureListOf(
                            StatisticsState.CategoryIcon.ResourceIcon(
                                resId = R.drawable.new_placements_v4_statistics_youtube_icon
                            ),
                            StatisticsState.CategoryIcon.ResourceIcon(
                                resId = R.drawable.new_placements_v4_statistics_likee_icon
                            ),
                            StatisticsState.CategoryIcon.ResourceIcon(
                                resId = R.drawable.new_placements_v4_statistics_twitch_icon
                            )
                        )
                    } else {
                        featureListOf(
                            StatisticsState.CategoryIcon.ResourceIcon(
                                resId = R.drawable.new_placements_v4_statistics_youtube_icon
                            ),
                            StatisticsState.CategoryIcon.ResourceIcon(
                                resId = R.drawable.new_placements_v4_statistics_netflix_icon
                            ),
                            StatisticsState.CategoryIcon.ResourceIcon(
                                resId = R.drawable.new_placements_v4_statistics_disney_icon
                            )
                        )
                    }
                ),
                StatisticsCategory(
                    name = resourcesProvider.getString(R.string.new_placements_v4_statistics_default_category_games),
                    time = resourcesProvider.getFormattedString(R.string.new_placements_v4_statistics_category_hours, "1,5"),
                    percent = 0.68f,
                    icons = if (buildConfigProvider.isAlternativeBuild()) {
                        // Both builds share the first two games icons; only the third differs.
                        featureListOf(
                            StatisticsState.CategoryIcon.ResourceIcon(
                                resId = R.drawable.new_placements_v4_statistics_roblox_icon
                            ),
                            StatisticsState.CategoryIcon.ResourceIcon(
                                resId = R.drawable.new_placements_v4_statistics_minecraft_icon
                            ),
                            StatisticsState.CategoryIcon.ResourceIcon(
                                resId = R.drawable.new_placements_v4_statistics_pubg_icon
                            )
                        )
                    } else {
                        featureListOf(
                            StatisticsState.CategoryIcon.ResourceIcon(
                                resId = R.drawable.new_placements_v4_statistics_roblox_icon
                            ),
                            StatisticsState.CategoryIcon.ResourceIcon(
                                resId = R.drawable.new_placements_v4_statistics_minecraft_icon
                            ),
                            StatisticsState.CategoryIcon.ResourceIcon(
                                resId = R.drawable.new_placements_v4_statistics_clash_icon
                            )
                        )
                    }
                ),
                StatisticsCategory(
                    name = resourcesProvider.getString(R.string.new_placements_v4_statistics_default_category_social),
                    time = resourcesProvider.getFormattedString(R.string.new_placements_v4_statistics_category_hours, "1"),
                    percent = 0.42f,
                    icons = if (buildConfigProvider.isAlternativeBuild()) {
                        // Both builds share the first social icon; the second and third differ.
                        featureListOf(
                            StatisticsState.CategoryIcon.ResourceIcon(
                                resId = R.drawable.new_placements_v4_statistics_tiktok_icon
                            ),
                            StatisticsState.CategoryIcon.ResourceIcon(
                                resId = R.drawable.new_placements_v4_statistics_vk_icon
                            ),
                            StatisticsState.CategoryIcon.ResourceIcon(
                                resId = R.drawable.new_placements_v4_statistics_telegram_icon
                            )
                        )
                    } else {
                        featureListOf(
                            StatisticsState.CategoryIcon.ResourceIcon(
                                resId = R.drawable.new_placements_v4_statistics_tiktok_icon
                            ),
                            StatisticsState.CategoryIcon.ResourceIcon(
                                resId = R.drawable.new_placements_v4_statistics_instagram_icon
                            ),
                            StatisticsState.CategoryIcon.ResourceIcon(
                                resId = R.drawable.new_placements_v4_statistics_fb_icon
                            )
                        )
                    }
                )
            )
        }
    }

    private fun buildOtherTime(statisticsInfo: StatisticsInfo?): String {
        // Null data or null otherTimeHours gives 30 minutes. Otherwise hours are converted and
        // rounded: 0.75 h gives 45, and 0.26 h gives 15.6, which rounds to 16.
        val minutes = statisticsInfo?.otherTimeHours?.times(60)?.roundToInt() ?: 30

        // The minute count serves as both the plural quantity and its format argument, and the
        // resulting phrase is inserted into the other-time string.
        return resourcesProvider.getFormattedString(
            R.string.new_placements_v4_statistics_other_time,
            resourcesProvider.getQuantityString(
                R.plurals.new_placements_v4_statistics_minutes,
                minutes,
                minutes,
            )
        )
    }

    // Drops a zero fraction, e.g. "2.0" -> "2"
    private fun trimZeroDecimal(value: String): String {
        // The second group keeps whatever follows the zero fraction, so "2,0" becomes "2" and "2.0
        // h" becomes "2 h". A digit after the zero blocks the match, so "1.05" and "1.5" stay
        // unchanged. trim then removes edge spaces.
        return value
            .replace("([.,]00|[.,]0)(\$|\\D+)".toRegex(), "\$2")
            .trim()
    }
}
