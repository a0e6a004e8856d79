package org.nordatra.support.operators.megafon.presentation.confirm

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.OffersEndpoints
import org.nordatra.commonds.TextCombo
import org.nordatra.support.operators.R
import org.nordatra.support.operators.common.views.ConfirmCodeView
import org.nordatra.support.operators.megafon.presentation.success.view.MegafonSuccessFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.MegafonRepository
import unnamed.OperatorsCoordinator
import unnamed.OperatorsRoute

/**
 * The new Megafon code screen (nothing opens it yet; shown here as the operators' coordinator would
 * put it): the number the PIN went to and the send-again countdown, a wrong PIN keeps it, the sent
 * PIN connects the tariff and opens the success screen.
 */
@RunWith(RobolectricTestRunner::class)
class MegafonConfirmFragmentNewTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private var host: ActivityController<FragmentActivity>? = null

    @After
    fun tearDown() {
        host?.pause()?.stop()?.destroy()
    }

    private fun View.type(code: String) {
        findViewById<ConfirmCodeView>(R.id.codeInput).let { view ->
            view.clearCode()
            code.forEachIndexed { index, digit -> (view.getChildAt(index) as EditText).setText(digit.toString()) }
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theSentPinConnectsTheTariffAndAWrongOneKeepsTheScreen() {
        TodoRepositoryTest.signIn(server)
        val offers = server.part(OffersEndpoints::class.java)
        runBlocking { GlobalContext.get().get<MegafonRepository>().requestPin("+7 916 123 45 67") }
        val pin = offers.operatorPinSentTo("megafon", "79161234567")!!

        val controller = Robolectric.buildActivity(FragmentActivity::class.java).also { host = it }.setup()
        val activity = controller.get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.frameLayout })
        GlobalContext.get().get<OperatorsCoordinator>().attach(activity, OperatorsRoute.list)
        val fragment = MegafonConfirmFragmentNew()
        activity.supportFragmentManager.beginTransaction().replace(R.id.frameLayout, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val view = fragment.requireView()
        assertTrue(view.findViewById<TextCombo>(R.id.titleView).getTitle().contains("+7 916 123 45 67"))
        waitFor { view.findViewById<TextView>(R.id.resendLabel).text.contains("01:00") || view.findViewById<TextView>(R.id.resendLabel).text.contains("00:5") }
        assertEquals(View.GONE, view.findViewById<View>(R.id.resendButtonContainer).visibility)
        assertFalse(view.findViewById<View>(R.id.confirmButton).isEnabled)
        assertEquals("Confirm", view.findViewById<TextView>(R.id.confirmButton).text.toString())

        view.type(if (pin == "1111") "2222" else "1111")
        assertTrue(view.findViewById<View>(R.id.confirmButton).isEnabled)
        view.findViewById<View>(R.id.confirmButton).performClick()
        waitFor { view.findViewById<View>(R.id.progressView).visibility == View.GONE }
        assertFalse(offers.operatorConnected("megafon", "79161234567"))

        view.type(pin)
        view.findViewById<View>(R.id.confirmButton).performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.frameLayout) is MegafonSuccessFragment }
        assertTrue(offers.operatorConnected("megafon", "79161234567"))
    }
}
