package org.nordatra.app.newarch.shareGeoChild

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.activityes.correct_location.CorrectLocationActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.newarch.shareGeoChild.childGeoInfo.presentation.ChildGeoInfoBSFragment
import org.nordatra.app.newarch.shareGeoChild.childGeoInfoBottomSheet.ChildGeoInfoArguments
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The child's geo info sheet, opened as the map opens it (dialog 19 with the selected child): with no location of
 * the child it says so; two stars and the positive button open the location's correction with that rating, and
 * the sheet closes.
 */
@RunWith(RobolectricTestRunner::class)
class ChildGeoInfoBSFragmentTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        server.account(TodoRepositoryTest.signIn(server))!!.children += JsonObject().apply {
            addProperty("childId", "c1")
            addProperty("name", "Mia")
            addProperty("status", "approved")
            addProperty("deviceType", "android")
        }
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild("c1")
    }

    private val host = Robolectric.buildActivity(MainActivity::class.java)

    @After
    fun tearDown() {
        host.pause().stop().destroy()
    }

    private fun sheet(): ChildGeoInfoBSFragment? = host.get().supportFragmentManager.fragments.findSheet()

    private fun List<Fragment>.findSheet(): ChildGeoInfoBSFragment? =
        filterIsInstance<ChildGeoInfoBSFragment>().firstOrNull()
            ?: firstNotNullOfOrNull { it.childFragmentManager.fragments.findSheet() }

    @Test
    fun aLowRatingOpensTheLocationsCorrection() {
        host.setup()
        val child = KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).getSelectedChild()
        KoinJavaComponent.get<NavigatorHolder>(NavigatorHolder::class.java).navigator!!
            .showDialog(19, ChildGeoInfoArguments(child))
        waitFor("the sheet's address") { sheet()?.view?.findViewById<View>(R.id.geoInfoText)?.visibility == View.VISIBLE }
        val view = sheet()!!.requireView()
        assertEquals(host.get().getString(R.string.child_geo_info_empty), view.findViewById<TextView>(R.id.geoInfoText).text.toString())

        view.findViewById<View>(R.id.ratingIcon2).performClick()
        view.findViewById<View>(R.id.positiveButton).performClick()
        waitFor("the sheet to close") { sheet() == null }
        val correction = shadowOf(backend.app).nextStartedActivity
        assertEquals(CorrectLocationActivity::class.java.name, correction.component?.className)
        assertEquals("c1", (correction.getSerializableExtra(CorrectLocationActivity.INTENT_KEY_CHILD) as org.nordatra.family.parent.Child).childId)
        assertEquals(2, correction.getIntExtra(CorrectLocationActivity.INTENT_KEY_RATING, 0))
        assertEquals("LOCATION", correction.getStringExtra(CorrectLocationActivity.INTENT_KEY_REASON))
    }
}
