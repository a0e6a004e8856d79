package org.nordatra.appusage.parent.presentation.place

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.LauncherStart
import org.nordatra.app.waitFor
import org.nordatra.appusage.parent.impl.R
import org.nordatra.appusage.parent.presentation.root.openRootFromTheMenu
import org.nordatra.appusage.parent.presentation.root.endTexts
import org.nordatra.appusage.parent.presentation.root.texts
import org.robolectric.RobolectricTestRunner

/**
 * A place's app usage, opened as the root screen opens it: the "in places" filter lists the child's
 * places with their time, and a place's row opens the apps the child used there (the stand-in's
 * place apps).
 */
@RunWith(RobolectricTestRunner::class)
class PlaceUsagesFragmentTest {

    @Test
    fun aPlacesRowOpensTheAppsUsedThere() {
        LauncherStart().use { start ->
            val (list, root) = start.openRootFromTheMenu("76") {
                reportAppMinutes("76", 1, "com.game", "Game", 1, 40)
                reportAppMinutes("76", 2, "com.maths", "Maths", 3, 20)
                reportPlaceAppSeconds("76", 5, "School", 2, 1200)
            }
            val recycler = root.requireView().findViewById<RecyclerView>(R.id.appsRecycler)
            val inPlaces = root.getString(R.string.statistics_v2_filter_in_places)
            waitFor("the filters", Duration.ofMillis(50)) { inPlaces in recycler.texts() }
            fun View.find(text: String): View? = when {
                this is android.widget.TextView && this.text.toString() == text -> this
                this is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
                else -> null
            }
            recycler.find(inPlaces)!!.performClick()
            waitFor("the child's places", Duration.ofMillis(50)) { "School" in recycler.endTexts() }
            (0 until recycler.childCount).map { recycler.getChildAt(it) }.first { "School" in it.texts() }.performClick()

            lateinit var place: PlaceUsagesFragment
            waitFor("the place's screen", Duration.ofMillis(50)) {
                list.get().supportFragmentManager.fragments.filterIsInstance<PlaceUsagesFragment>()
                    .firstOrNull { it.view != null }?.also { place = it } != null
            }
            val apps = place.requireView().findViewById<RecyclerView>(R.id.appsRecycler)
            waitFor("the apps used in the place", Duration.ofMillis(50)) { "Maths" in apps.endTexts() }
            assertTrue(apps.texts().toString(), "Game" !in apps.texts())
            list.pause().stop().destroy()
        }
    }
}
