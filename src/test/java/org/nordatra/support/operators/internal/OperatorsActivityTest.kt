package org.nordatra.support.operators.internal

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.activityes.addchild.SelectDeviceActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.OffersEndpoints
import org.nordatra.support.operators.R
import org.nordatra.support.operators.common.views.ConfirmCodeView
import org.nordatra.support.operators.megafon.presentation.check.view.MegafonCheckPhoneFragment
import org.nordatra.support.operators.megafon.presentation.confirm.view.MegafonConfirmFragment
import org.nordatra.support.operators.megafon.presentation.enter.view.MegafonEnterPhoneFragment
import org.nordatra.support.operators.megafon.presentation.failure.view.MegafonFailureFragment
import org.nordatra.support.operators.megafon.presentation.success.view.MegafonSuccessFragment
import org.nordatra.support.operators.mts.presentation.MtsActivity
import org.nordatra.support.operators.tele2.screens.check.view.Tele2CheckPhoneFragment
import org.nordatra.support.operators.tele2.screens.confirm.view.Tele2ConfirmFragment
import org.nordatra.support.operators.tele2.screens.failure.view.Tele2FailureFragment
import org.nordatra.support.operators.tele2.screens.success.view.Tele2SuccessFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.ContextUtils
import unnamed.EntryPoint

/**
 * The operators' screen as device selection opens it for a new user on an operator's SIM: Megafon's
 * family tariff (phone entry, the SMS PIN, success; a returning user's number checked, and a number
 * the backend already connected on the failure screen) and Tele2's (the SIM's number checked, the SMS
 * code, success; a SIM whose number is unknown on the failure screen); an MTS SIM gets the MTS Junior offer.
 */
@RunWith(RobolectricTestRunner::class)
class OperatorsActivityTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App
    private val offers = server.part(OffersEndpoints::class.java)
    private val opened = mutableListOf<ActivityController<*>>()

    init {
        TodoRepositoryTest.signIn(server)
    }

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
    }

    private fun sim(operator: String, number: String = "") {
        val telephony = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(telephony).setSimOperator(operator)
        shadowOf(telephony).setLine1Number(number)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE)
    }

    /** Device selection as the launcher opens it for a new user, and the screen it starts. */
    private fun openFromDeviceSelection(): OperatorsActivity {
        val launcher = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ContextUtils.openStartScreen(launcher, null)
        val selection = Robolectric.buildActivity(SelectDeviceActivity::class.java, shadowOf(launcher).nextStartedActivity)
            .also { opened += it }.setup().get()
        val intent: Intent = shadowOf(selection).nextStartedActivity
        assertEquals(OperatorsActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(OperatorsActivity::class.java, intent).also { opened += it }.setup().get()
    }

    private fun FragmentActivity.top(): Fragment? = supportFragmentManager.findFragmentById(R.id.frameLayout)

    private inline fun <reified F : Fragment> FragmentActivity.waitFor(): F {
        waitFor { (top() as? F)?.view != null }
        return top() as F
    }

    private fun Fragment.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
    }

    private fun Fragment.type(code: String) {
        requireView().findViewById<ConfirmCodeView>(R.id.codeView).let { view ->
            view.clearCode()
            code.forEachIndexed { index, digit -> (view.getChildAt(index) as EditText).setText(digit.toString()) }
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aMegafonSimConnectsTheTariffWithTheSmsPinAndANumberAlreadyConnectedEndsOnTheFailureScreen() {
        sim("25002")
        val operators = openFromDeviceSelection()

        // No number known yet: the phone check hands over to the phone entry.
        val entry = operators.waitFor<MegafonEnterPhoneFragment>()
        val next = entry.requireView().findViewById<View>(R.id.nextButton)
        assertFalse(next.isEnabled)
        entry.requireView().findViewById<EditText>(R.id.phoneInput).setText("89161234567")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("+7 916 123 45 67", entry.requireView().findViewById<EditText>(R.id.phoneInput).text.toString())
        assertTrue(next.isEnabled)
        next.performClick()

        // The SMS PIN: a wrong one is refused, the sent one connects.
        val confirm = operators.waitFor<MegafonConfirmFragment>()
        waitFor { offers.operatorPinSentTo("megafon", "79161234567") != null }
        val pin = offers.operatorPinSentTo("megafon", "79161234567")!!
        confirm.type(if (pin == "1111") "2222" else "1111")
        confirm.click(R.id.confirmButton)
        waitFor { confirm.requireView().findViewById<View>(R.id.incorrectCodeText).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, confirm.requireView().findViewById<View>(R.id.incorrectCodeText).visibility)
        confirm.type(pin)
        confirm.click(R.id.confirmButton)
        val success = operators.waitFor<MegafonSuccessFragment>()
        assertTrue(offers.operatorConnected("megafon", "79161234567"))
        success.click(R.id.continueButton)
        assertTrue(operators.isFinishing)

        // Back on device selection later, the number is known: the phone check shows it, and the
        // backend refuses a second connection of it: the failure screen, whose first button goes back.
        val again = openFromDeviceSelection()
        val check = again.waitFor<MegafonCheckPhoneFragment>()
        assertEquals("+7 916 123 45 67", check.requireView().findViewById<TextView>(R.id.phoneNumber).text.toString())
        check.click(R.id.nextButton)
        val code = again.waitFor<MegafonConfirmFragment>()
        code.type("1234")
        code.click(R.id.confirmButton)
        val failure = again.waitFor<MegafonFailureFragment>()
        failure.click(R.id.buttonOne)
        assertTrue(again.waitFor<MegafonConfirmFragment>().isAdded)
    }

    @Test
    fun aTele2SimConnectsTheTariffWithTheSmsCode() {
        sim("25020", "+7 903 123-45-67")
        val operators = openFromDeviceSelection()

        val check = operators.waitFor<Tele2CheckPhoneFragment>()
        waitFor { check.requireView().findViewById<TextView>(R.id.titleText).text.contains("+7 903 123 45 67") }
        assertTrue(check.requireView().findViewById<TextView>(R.id.titleText).text.contains("+7 903 123 45 67"))
        check.click(R.id.primaryButton)

        val confirm = operators.waitFor<Tele2ConfirmFragment>()
        val code = offers.operatorPinSentTo("tele2", "79031234567")!!
        confirm.type(if (code == "1111") "2222" else "1111")
        confirm.click(R.id.confirmButton)
        waitFor { confirm.requireView().findViewById<View>(R.id.errorText).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, confirm.requireView().findViewById<View>(R.id.errorText).visibility)
        confirm.type(code)
        confirm.click(R.id.confirmButton)
        val success = operators.waitFor<Tele2SuccessFragment>()
        assertTrue(offers.operatorConnected("tele2", "79031234567"))
        success.click(R.id.closeButton)
        assertTrue(operators.isFinishing)
    }

    @Test
    fun anMtsSimGetsTheMtsJuniorOfferInItsOwnScreen() {
        sim("25001")
        val operators = openFromDeviceSelection()
        val mts = shadowOf(operators).nextStartedActivity
        assertEquals(MtsActivity::class.java.name, mts.component!!.className)
        assertEquals(EntryPoint.SELECT_DEVICE, mts.getSerializableExtra("EXTRA_REFERRER"))
        assertTrue(operators.isFinishing)
    }

    @Test
    fun aTele2SimWithoutItsNumberGetsTheFailureScreen() {
        sim("25020")
        val operators = openFromDeviceSelection()
        val failure = operators.waitFor<Tele2FailureFragment>()
        failure.click(R.id.closeButton)
        assertTrue(operators.isFinishing)
    }
}
