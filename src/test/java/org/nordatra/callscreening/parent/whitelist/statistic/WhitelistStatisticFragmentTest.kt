package org.nordatra.callscreening.parent.whitelist.statistic

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.MenuEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.FragmentWhitelistStatisticBinding
import unnamed.PaymentAccessPresenter
import unnamed.PaywallTrigger
import unnamed.ToggleState
import unnamed.WatchConnectionParams
import unnamed.WhitelistPaywallRouter

/**
 * The call whitelist's statistics screen over the screen host (MainActivity), as the menu's whitelist
 * starter (WhitelistPaywallRouter) opens it for a child whose whitelist the parent controls: it shows
 * the stand-in's counters for the child, its switch turns the whitelist off on the backend, and its
 * back button closes it; App's starter, with the stand-in's unpaid billing, opens the paywall instead, by
 * the whitelist's trigger.
 */
@RunWith(RobolectricTestRunner::class)
class WhitelistStatisticFragmentTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val host = Robolectric.buildActivity(MainActivity::class.java)

    @After
    fun tearDown() {
        host.pause().stop().destroy()
    }

    private fun all(manager: FragmentManager = host.get().supportFragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    private fun screen() = all().filterIsInstance<WhitelistStatisticFragment>().firstOrNull { it.isResumed }

    private lateinit var token: String
    private val calls get() = server.part(MenuEndpoints::class.java)

    /** A signed-in parent with an Android child whose whitelist is on and let three calls through. */
    private fun childWithWhitelist(): ToggleState {
        token = TodoRepositoryTest.signIn(server)
        server.account(token)!!.children += TodoRepositoryTest.approvedChild("51", "Child 51", "android")
        calls.whitelistEnabled[calls.childKey(token, "51")] = true
        repeat(3) { calls.reportWhitelistCall(token, "51") }
        val koin = GlobalContext.get()
        koin.get<ChildrenInteractor>().forceUpdateSync()
        koin.get<ChildrenUtils>().selectChild("51")
        val whitelist = koin.get<ToggleState>()
        waitFor("the child's whitelist state") {
            koin.get<ChildrenInteractor>().forceUpdateSync()
            whitelist.isPlaying() && whitelist.getCount() == 3
        }
        host.setup()
        return whitelist
    }

    @Test
    fun anUnpaidWhitelistOpensThePaywallInstead() {
        childWithWhitelist()
        GlobalContext.get().get<PaymentAccessPresenter>().showFunction("button")
        waitFor("the paywall") { all().any { it.tag == "PaywallSuperContainerFragment" } }
        // Unbought, under the statistics experiment (on in the main app): the whitelist's own trigger.
        val paywall = all().first { it.tag == "PaywallSuperContainerFragment" }
        assertEquals(PaywallTrigger.Whitelist, paywall.requireArguments().getParcelable<WatchConnectionParams>("ARG_PARAMETERS")!!.mode)
        assertNull(screen())
    }

    @Test
    fun showsTheChildsCallsAndSwitchesTheWhitelistOnTheBackend() {
        val whitelist = childWithWhitelist()
        val koin = GlobalContext.get()

        // The stand-in's billing is unpaid, so the parent's control of the whitelist is granted here.
        val controlled = object : ToggleState by whitelist {
            override fun isUnlocked() = true
            override fun isLoading() = true
        }
        WhitelistPaywallRouter(koin.get(), controlled, koin.get(), koin.get(), koin.get(), koin.get()).showFunction("button")
        waitFor("the statistics screen") { screen() != null }

        val view = FragmentWhitelistStatisticBinding.bind(screen()!!.requireView())
        waitFor("the counters") { view.blockedCalls.text.toString() == "3" }
        // The calls left of the stand-in's limit of ten.
        assertEquals("7", view.incomeCalls.text.toString())

        // The switch shows the whitelist on: a tap turns it off, on the backend too.
        view.toggle.performClick()
        waitFor("the whitelist off on the backend") { calls.whitelistEnabled[calls.childKey(token, "51")] == false }

        view.whitelistStatisticBack.performClick()
        waitFor("the screen closed") { screen() == null }
    }
}
