package org.nordatra.places.old.safeareas.list

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.functions.Functions
import org.nordatra.app.newarch.data.source.remote.gateway.SafeAreaRemoteGateway
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.places.R
import org.nordatra.places.old.safeareas.create.CreateSafeAreaArgs
import org.nordatra.places.old.safeareas.create.CreateSafeAreaArguments
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The safe areas sheet as the zones function of a child opens it (FUNC_ZONES_2 of the functions),
 * on App's graph against the backend stand-in: the child's areas from the server, the explanation
 * for a child without any, a row that opens the editor (screen 15), and the switches that an app
 * not bought does not turn.
 */
@RunWith(RobolectricTestRunner::class)
class SafeAreasListTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild("12", "Mia", "android"))
    }

    private val childrenUtils = KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java)
    private val gateway = KoinJavaComponent.get<SafeAreaRemoteGateway>(SafeAreaRemoteGateway::class.java)

    private fun openSheet(host: MainActivity): SafeAreasListFragment {
        // No menu lists FUNC_ZONES_2 (so the availability check of an event or a menu passes it by): the
        // function is reached from the functions' registry under its id.
        Functions.functions.getValue("FUNC_ZONES_2").showFunction(host, childrenUtils.getChildByChildId("12")!!, "map")
        shadowOf(Looper.getMainLooper()).idle()
        return host.supportFragmentManager.fragments.filterIsInstance<SafeAreasListFragment>().single()
    }

    @Test
    fun theZonesFunctionShowsTheChildsAreasAndARowOpensTheEditor() {
        assertTrue(gateway.createSafeArea("12", "Home", "Main st 1", 55.75, 37.61, 150, 1).blockingGet().success)
        assertTrue(gateway.createSafeArea("12", "School", "", 55.70, 37.50, 300, 2).blockingGet().success)
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        val sheet = openSheet(host.get())
        val root = sheet.requireView()
        val list = root.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (list.adapter?.itemCount ?: 0) == 2 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)

        val first = list.getChildAt(0)
        assertEquals("Home", first.findViewById<TextView>(R.id.safeAreaName).text.toString())
        assertEquals("Main st 1", first.findViewById<TextView>(R.id.safeAreaAddress).text.toString())
        // No area notifies yet: the list shows its hint, the loading skeleton and the explanation are gone.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.listHint).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.loadingLayout).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.emptyLayout).visibility)

        first.performClick()
        val editor = shadowOf(host.get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, editor.component?.className)
        assertEquals(15, editor.getIntExtra(MainActivity.BUNDLE_SCREEN_ID, 0))
        @Suppress("DEPRECATION")
        val args = (editor.getSerializableExtra(MainActivity.BUNDLE_ARGUMENTS) as CreateSafeAreaArguments).args
        val home = gateway.getSafeAreas("12").blockingFirst().data!!.first { it.name == "Home" }
        assertEquals(home.id, (args as CreateSafeAreaArgs.Edit).safeAreaId)
        host.pause().stop().destroy()
    }

    @Test
    fun withoutABoughtAppTheSwitchAndAMoreAreaOpenTheLockedDialogAndAChildWithoutAreasGetsTheExplanation() {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        var sheet = openSheet(host.get())
        waitFor { sheet.requireView().findViewById<View>(R.id.emptyLayout).visibility == View.VISIBLE }
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.primaryButton).visibility)
        // The first area is free, but it is drawn around the child's last location: a child that has sent none
        // gets no editor.
        sheet.requireView().findViewById<View>(R.id.addButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(host.get()).nextStartedActivity)
        sheet.dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(gateway.createSafeArea("12", "Home", "Main st 1", 55.75, 37.61, 150, 1).blockingGet().success)
        sheet = openSheet(host.get())
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (list.adapter?.itemCount ?: 0) == 1 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)

        // The switch of an app that is not bought: the locked dialog, and the area stays silent.
        list.getChildAt(0).findViewById<SwitchCompat>(R.id.safeAreaNotify).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val locked = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(locked.isShowing)
        assertNotNull(locked.getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals(false, list.getChildAt(0).findViewById<SwitchCompat>(R.id.safeAreaNotify).isChecked)
        assertEquals(false, gateway.getSafeAreas("12").blockingFirst().data!!.single().isNotify)
        locked.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // A second area needs the bought app too.
        sheet.requireView().findViewById<View>(R.id.primaryButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).let { it !== locked && it.isShowing })
        host.pause().stop().destroy()
    }
}
