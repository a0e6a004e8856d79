package org.nordatra.app.newarch.features.promocodes.popup_activate

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.restartApp
import org.nordatra.app.views.menu.menuItemFactories.ActivatePromocodeClickAction
import org.nordatra.backendstub.MenuEndpoints
import org.nordatra.family.parent.Child
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.nordatra.app.waitFor

/**
 * The menu's promo code item opens the activation sheet: a blank code is not sent, a code the
 * backend does not know shows the error screen, retry brings the entry back, and a known code shows
 * the success screen, whose close button starts the app anew.
 */
@RunWith(RobolectricTestRunner::class)
class ActivatePromocodePopUpTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server

    @Test
    fun refusesAnUnknownCodeAndActivatesAKnownOne() {
        val (activity, popup) = openPopup()
        val view = popup.requireView()
        val button = view.findViewById<View>(R.id.buttonActivate)
        val input = view.findViewById<EditText>(R.id.input_code)

        click(button)
        assertEquals(View.VISIBLE, button.visibility)

        input.setText("WINTER")
        click(button)
        val title = view.findViewById<android.widget.TextView>(R.id.title_info)
        waitFor(tick = Duration.ofMillis(50)) { title.text.toString() == activity.getString(R.string.promo_09) }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.buttonRetry).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.buttonClose).visibility)

        click(view.findViewById(R.id.buttonRetry))
        assertEquals(View.VISIBLE, button.visibility)
        input.setText("SPRING24")
        click(button)
        waitFor(tick = Duration.ofMillis(50)) { title.text.toString() == activity.getString(R.string.child_info_14) }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.buttonClose).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.buttonRetry).visibility)
        assertTrue(server.part(MenuEndpoints::class.java).promoCodes["SPRING24"]!!.isNotEmpty())

        click(view.findViewById(R.id.buttonClose))
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(popup.isRemoving || !popup.isAdded)
        assertEquals(activity.packageName, shadowOf(activity).nextStartedActivity.component?.packageName)
    }

    @Test
    fun theEnterKeySendsTheTypedCode() {
        val (activity, popup) = openPopup()
        val view = popup.requireView()
        val input = view.findViewById<EditText>(R.id.input_code)

        input.setText("SPRING24")
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        val title = view.findViewById<android.widget.TextView>(R.id.title_info)
        waitFor(tick = Duration.ofMillis(50)) { title.text.toString() == activity.getString(R.string.child_info_14) }
        assertTrue(server.part(MenuEndpoints::class.java).promoCodes["SPRING24"]!!.isNotEmpty())
    }

    /** Signs in with the backend knowing the code SPRING24, and opens the sheet from the menu's item. */
    private fun openPopup(): Pair<FragmentActivity, ActivatePromocodePopUp> {
        restartApp()
        TodoRepositoryTest.signIn(server)
        server.part(MenuEndpoints::class.java).promoCodes["SPRING24"] = java.util.concurrent.ConcurrentHashMap.newKeySet()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ActivatePromocodeClickAction(activity, Child("1"))
        activity.supportFragmentManager.executePendingTransactions()
        val popup = activity.supportFragmentManager.findFragmentByTag("activate_promocode_popup") as ActivatePromocodePopUp
        return activity to popup
    }

    /** The buttons take one click a second (by the wall clock). */
    private fun click(view: View) {
        Thread.sleep(1050)
        view.performClick()
    }
}
