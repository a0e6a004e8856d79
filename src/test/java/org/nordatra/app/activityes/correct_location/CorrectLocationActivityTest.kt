package org.nordatra.app.activityes.correct_location

import android.content.Intent
import android.os.Looper
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.classes.getTitle
import org.nordatra.app.newarch.service.watch.WatchRepository
import org.nordatra.app.activityes.correct_location.fragments.AfterSendCorrectLocationFragment
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.backendstub.BackendStubServer
import org.koin.core.context.GlobalContext
import org.nordatra.app.waitFor
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.trash.ChildLocation
import org.nordatra.map.view.MapContainer
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The screen for correcting a child's wrong location: the map opens on the child's location, and
 * sending the map's centre tells whether the child's location was right.
 */
@RunWith(RobolectricTestRunner::class)
class CorrectLocationActivityTest {

    private val server = BackendStubServer().start().apply { useAsApiHost() }
    private val controllers = mutableListOf<ActivityController<CorrectLocationActivity>>()

    @After
    fun tearDown() {
        controllers.forEach { it.destroy() }
        server.close()
        stopTestKoin()
    }

    private lateinit var child: Child

    /** Starts the app with a signed-in parent and one child (a watch) whose last location is known. */
    private fun startWithChild() {
        restartApp()
        TodoRepositoryTest.signIn(server)
        val childId = GlobalContext.get().get<WatchRepository>().connect("358000000000005", "+15550006").blockingGet().childId.toString()
        child = GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync().single { it.childId == childId }
    }

    private fun open(reason: String, accuracy: Float = 90f): CorrectLocationActivity {
        child.childLocation = ChildLocation(55.75, 37.62, accuracy, "gps")
        val intent = Intent(RuntimeEnvironment.getApplication(), CorrectLocationActivity::class.java)
            .putExtra(CorrectLocationActivity.INTENT_KEY_CHILD, child)
            .putExtra(CorrectLocationActivity.INTENT_KEY_RATING, 2)
            .putExtra(CorrectLocationActivity.INTENT_KEY_REASON, reason)
        return Robolectric.buildActivity(CorrectLocationActivity::class.java, intent).also { controllers += it }.setup().get()
    }

    @Test
    fun sendingTheChildsOwnPointShowsItWasAccurateAndAFarPointThatItWasWrong() {
        startWithChild()

        // An unknown reason is a mistake of the caller: the screen closes at once.
        assertTrue(open("SOMETHING_ELSE").isFinishing)

        val activity = open("LOCATION")
        val map = activity.findViewById<MapContainer>(R.id.mapContainerView)
        waitFor { map.cameraPosition != null }
        assertEquals(55.75, map.cameraPosition!!.target.latitude, 1e-3)
        assertEquals(
            activity.getString(R.string.geo_correct_location_child_header, child.getTitle(activity)),
            activity.findViewById<android.widget.TextView>(R.id.headerTitle).text.toString(),
        )

        // The map's centre is within the child's 90 m: the location was accurate.
        activity.findViewById<View>(R.id.sendButton).performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.fragmentsContainer) != null }
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentsContainer)
        assertTrue(fragment is AfterSendCorrectLocationFragment)
        assertEquals(View.VISIBLE, fragment!!.requireView().findViewById<View>(R.id.redCircle).visibility)
        // Its support button opens the FAQ on the location problem.
        fragment.requireView().findViewById<View>(R.id.supportButton).performClick()
        val faq = shadowOf(activity).nextStartedActivity
        assertTrue(faq.getStringExtra("url")!!.contains("problem_with_geo"))

        // A centre 10 km away: the child's location was wrong, and closing the message closes the screen.
        val other = open("HISTORY")
        val otherMap = other.findViewById<MapContainer>(R.id.mapContainerView)
        waitFor { otherMap.cameraPosition != null }
        otherMap.moveCamera(55.84, 37.62, 15f)
        shadowOf(Looper.getMainLooper()).idle()
        other.findViewById<View>(R.id.sendButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(other.isFinishing)
    }

    @Test
    fun aWideGpsCircleAroundTheCentreTellsOfAWeakGpsSignal() {
        startWithChild()

        val activity = open("LOCATION", accuracy = 300f)
        val map = activity.findViewById<MapContainer>(R.id.mapContainerView)
        waitFor { map.cameraPosition != null }
        activity.findViewById<View>(R.id.sendButton).performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.fragmentsContainer) != null }
        val view = activity.supportFragmentManager.findFragmentById(R.id.fragmentsContainer)!!.requireView()
        assertEquals(
            activity.getString(R.string.correct_location_activity_info_gps),
            view.findViewById<android.widget.TextView>(R.id.infoTextView).text.toString(),
        )
        assertEquals(View.GONE, view.findViewById<View>(R.id.redCircle).visibility)
    }
}
