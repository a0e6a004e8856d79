package org.nordatra.app.mobileOperators.megafonPromoConnection

import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.mobileOperators.kcellPromoConnection.fragments.confirmPhoneFragment.ContractKcellConfirmPhone
import org.nordatra.app.mobileOperators.kcellPromoConnection.fragments.confirmPhoneFragment.KcellConfirmCodePresenter
import org.nordatra.app.mobileOperators.megafonPromoConnection.fragments.confirmPhoneFragment.ContractMegafonConfirmPhone
import org.nordatra.app.mobileOperators.megafonPromoConnection.fragments.confirmPhoneFragment.MegafonConfirmCodePresenter
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.restartApp
import org.nordatra.app.waitFor
import org.nordatra.backendstub.OffersEndpoints
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The Megafon and Kcell landings' code confirmations in App's graph, against the backend stand-in
 * on the settings' API host: the PIN sent to the number confirms it, a wrong PIN is refused with
 * the landing's words and shows the screen's error text.
 */
@RunWith(RobolectricTestRunner::class)
class MegafonConfirmCodeTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server

    private class RecordingView : ContractMegafonConfirmPhone.View {
        val calls = CopyOnWriteArrayList<String>()
        override fun startTimer() { calls += "timer" }
        override fun showProgressBar() { calls += "progress" }
        override fun hideProgressBar() { calls += "hideProgress" }
        override fun showSuccess() { calls += "success" }
        override fun showRetryButton() { calls += "retry" }
        override fun backBtnClicked() { calls += "back" }
        override fun showErrorText() { calls += "errorText" }
        override fun showErrorScreen() { calls += "errorScreen" }
    }

    private class RecordingKcellView : ContractKcellConfirmPhone.View {
        val calls = CopyOnWriteArrayList<String>()
        override fun startTimer() { calls += "timer" }
        override fun hideProgressBar() { calls += "hideProgress" }
        override fun showSuccess() { calls += "success" }
        override fun backBtnClicked() { calls += "back" }
        override fun showErrorText() { calls += "errorText" }
        override fun showErrorScreen() { calls += "errorScreen" }
    }

    @Test
    fun theSentPinConfirmsTheNumberAndAWrongOneShowsTheErrorText() {
        restartApp()
        TodoRepositoryTest.signIn(server)
        val landing = server.part(OffersEndpoints::class.java)
        val presenter = GlobalContext.get().get<MegafonConfirmCodePresenter>()
        val view = RecordingView()
        presenter.attach(view)
        assertEquals(listOf("timer"), view.calls)

        presenter.setNumberPhone("+7 900 123-45-67")
        waitFor { landing.pinSentTo("79001234567") != null }
        val pin = landing.pinSentTo("79001234567")!!

        presenter.onConfirmPhoneClicked(if (pin == "1111") "2222" else "1111")
        waitFor { "errorText" in view.calls }
        assertTrue(view.calls.toString(), "errorText" in view.calls)
        assertTrue("success" !in view.calls)

        presenter.onConfirmPhoneClicked(pin)
        waitFor { "success" in view.calls }
        assertTrue(view.calls.toString(), "success" in view.calls)
    }

    @Test
    fun aWrongKcellPinIsRefusedAndTheSentOneConfirms() {
        restartApp()
        TodoRepositoryTest.signIn(server)
        val landing = server.part(OffersEndpoints::class.java)
        val presenter = GlobalContext.get().get<KcellConfirmCodePresenter>()
        val view = RecordingKcellView()
        presenter.attach(view)

        presenter.setNumberPhone("+7 701 555 12 34")
        waitFor { landing.kcellPinSentTo("77015551234") != null }
        val pin = landing.kcellPinSentTo("77015551234")!!

        presenter.onConfirmPhoneClicked(if (pin == "1111") "2222" else "1111")
        waitFor { "errorText" in view.calls }
        assertTrue(view.calls.toString(), "errorText" in view.calls)

        presenter.onConfirmPhoneClicked(pin)
        waitFor { "success" in view.calls }
        assertTrue(view.calls.toString(), "success" in view.calls)
    }

    @Test
    fun theKcellConfirmationReachesTheScreenOnTheMainThread() {
        restartApp()
        TodoRepositoryTest.signIn(server)
        val landing = server.part(OffersEndpoints::class.java)
        val presenter = GlobalContext.get().get<KcellConfirmCodePresenter>()
        val onMainThread = CopyOnWriteArrayList<Boolean>()
        val view = object : ContractKcellConfirmPhone.View {
            override fun startTimer() {}
            override fun hideProgressBar() { onMainThread += Looper.myLooper() == Looper.getMainLooper() }
            override fun showSuccess() { onMainThread += Looper.myLooper() == Looper.getMainLooper() }
            override fun backBtnClicked() {}
            override fun showErrorText() {}
            override fun showErrorScreen() {}
        }
        presenter.attach(view)

        presenter.setNumberPhone("+7 701 555 12 34")
        waitFor { landing.kcellPinSentTo("77015551234") != null }
        presenter.onConfirmPhoneClicked(landing.kcellPinSentTo("77015551234")!!)

        // The success and the hidden progress touch the screen's views, so they come on the main thread.
        waitFor { onMainThread.size == 2 }
        assertEquals(listOf(true, true), onMainThread)
    }
}
