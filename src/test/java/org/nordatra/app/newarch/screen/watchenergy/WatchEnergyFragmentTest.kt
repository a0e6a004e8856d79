package org.nordatra.app.newarch.screen.watchenergy

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.waitFor
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.newarch.service.watch.WatchRepository
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The watch's battery mode sheet: the mode the parent picks is sent to the watch through the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class WatchEnergyFragmentTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        TodoRepositoryTest.signIn(server)
    }

    private fun settle() = repeat(20) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(child: Child): WatchEnergyFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = WatchEnergyFragment().apply { arguments = Bundle().apply { putSerializable("extra_child", child) } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, sheet).commitNow()
        settle()
        return sheet
    }

    private fun radio(sheet: WatchEnergyFragment, option: Int): RadioButton =
        sheet.requireView().findViewById<View>(option).findViewById(R.id.radioButton)

    @Test
    fun theLowModeSendsADailyUploadAndTurnsTheExactRouteOff() {
        val childId = GlobalContext.get().get<WatchRepository>().connect("358000000000003", "+15550004").blockingGet().childId.toString()
        val children = GlobalContext.get().get<ChildrenInteractor>()
        val watch = children.forceUpdateSync().single { it.childId == childId }

        val sheet = open(watch)
        // A watch with no interval and no exact route is in the medium mode, the first one listed.
        assertTrue(radio(sheet, R.id.energyView1).isChecked)

        (radio(sheet, R.id.energyView3).parent as View).performClick()
        assertFalse(radio(sheet, R.id.energyView1).isChecked)
        sheet.requireView().findViewById<View>(R.id.saveButton).performClick()
        // The sheet closes once the backend saved the mode.
        waitFor("the saved mode's sheet closing") { !sheet.isAdded }

        val saved = children.forceUpdateSync().single { it.childId == childId }
        assertEquals(listOf("86400", "0"), listOf(saved.getSetting("uploadInterval"), saved.getSetting("exactRoute")))
        assertFalse(sheet.isAdded)
    }

    @Test
    fun aWatchTheAccountDoesNotHoldKeepsTheSheetOpenWithAnError() {
        val sheet = open(Child("no-such-watch"))
        (radio(sheet, R.id.energyView3).parent as View).performClick()
        sheet.requireView().findViewById<View>(R.id.saveButton).performClick()
        waitFor("the refused save's message") { ShadowToast.getTextOfLatestToast()?.isNotEmpty() == true }

        assertTrue(sheet.isAdded)
        assertFalse(sheet.requireView().findViewById<View>(R.id.progressLayout).isShown)
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
    }
}
