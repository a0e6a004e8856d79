package org.nordatra.support.newplacements.internal.screens.v4.statistics

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.support.newplacements.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.StatisticsInfo
import unnamed.StatisticsInfo.CategoryType

/**
 * The statistics slide's rule: the child's hours show only when the parent expected fewer (and they are at least
 * two); else the slide shows its sample figures.
 */
@RunWith(RobolectricTestRunner::class)
class StatisticsMapperTest {

    private val app = RuntimeEnvironment.getApplication() as App

    init {
        restartApp(app)
    }

    @After
    fun tearDown() = stopTestKoin()

    private val mapper get() = KoinJavaComponent.get<StatisticsMapper>(StatisticsMapper::class.java)

    private val info = StatisticsInfo(
        totalTimeHours = 4,
        categories = listOf(
            StatisticsInfo.Category("Video", 2.5, CategoryType.VIDEO, listOf("https://icons.test/youtube.png")),
            StatisticsInfo.Category(null, 0.0, CategoryType.GAMES, emptyList()),
            StatisticsInfo.Category("Social", 0.5, CategoryType.SOCIAL, listOf("https://icons.test/a.png", "https://icons.test/b.png")),
        ),
        otherTimeHours = 0.25,
    )

    @Test
    fun hoursNotAboveTheExpectedOnesOrWithoutAnExpectationGiveTheSample() {
        val sampleDescription = app.getString(R.string.new_placements_v4_statistics_default_description)
        for (expected in listOf(4f, null)) {
            val state = mapper.map(info, expected)
            assertEquals(5, state.countHours)
            assertEquals(sampleDescription, state.description)
            assertEquals(listOf(0.93f, 0.68f, 0.42f), state.categories.map { it.percent })
        }
    }

    @Test
    fun hoursAboveTheExpectedOnesShowTheChildsCategories() {
        val state = mapper.map(info, 2.5f)

        assertEquals(4, state.countHours)
        assertEquals(app.resources.getQuantityString(R.plurals.new_placements_v4_statistics_description_with_diff, 2, "1.5"), state.description)
        // By place: the first bar is the longest; a category without time is the shortest and has no icons.
        assertEquals(listOf(0.93f, 0.06f, 0.44f), state.categories.map { it.percent })
        assertEquals(app.getString(R.string.new_placements_v4_statistics_default_category_games), state.categories[1].name)
        assertTrue(state.categories[1].icons.isEmpty())
        // The apps' icons, padded with the empty icon to three.
        val icons = state.categories[0].icons
        assertEquals(3, icons.size)
        assertEquals("https://icons.test/youtube.png", (icons[0] as StatisticsState.CategoryIcon.UrlIcon).url)
        assertEquals(R.drawable.new_placements_v4_statistics_empty_app_icon, (icons[2] as StatisticsState.CategoryIcon.ResourceIcon).resId)
        assertEquals(app.getString(R.string.new_placements_v4_statistics_category_hours, "2.5"), state.categories[0].time)
        assertEquals(
            app.getString(R.string.new_placements_v4_statistics_other_time, app.resources.getQuantityString(R.plurals.new_placements_v4_statistics_minutes, 15, 15)),
            state.otherTime
        )
    }
}
