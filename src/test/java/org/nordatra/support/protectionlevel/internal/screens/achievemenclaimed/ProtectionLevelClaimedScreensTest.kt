package org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed

import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.feature.ProtectionLevelAchievementClaimedFragment
import org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.feature.ProtectionLevelAchievementClaimedParameters
import org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.featurev2dot1.ProtectionLevelAchievementClaimedV2dot1Fragment
import org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.featurev2dot1.ProtectionLevelAchievementClaimedV2dot1Parameters
import org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.full.ProtectionLevelFullClaimedFragment
import org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.full.ProtectionLevelFullClaimedParameters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The three achievement-claimed screens, shown over the screens' host as the protection level is (nothing in the
 * first commit opens them): each shows the child's level and sets its result; the full and 2.1 screens leave
 * through the protection level's router, the first one's plans button opens the subscription paywall over it.
 */
@RunWith(RobolectricTestRunner::class)
class ProtectionLevelClaimedScreensTest {

    @get:Rule
    val backend = AppWithBackend()

    init {
        TodoRepositoryTest.signIn(backend.server)
    }

    private val host = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val results = mutableListOf<String>()
    private val tick = Duration.ofMillis(50)

    @After
    fun tearDown() {
        host.pause().stop().destroy()
    }

    private fun show(fragment: Fragment, resultKey: String) {
        KoinJavaComponent.get<NavigatorHolder>(NavigatorHolder::class.java).navigator!!.showDialog(fragment, fragment.javaClass.simpleName)
        waitFor("${fragment.javaClass.simpleName} shown", tick) { fragment.isResumed }
        fragment.parentFragmentManager.setFragmentResultListener(resultKey, host.get()) { key, _ -> results += key }
    }

    private fun nodes(fragment: Fragment): List<SemanticsNode> =
        ((fragment.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    private fun SemanticsNode.texts() = config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

    private fun texts(fragment: Fragment) = nodes(fragment).flatMap { it.texts() }

    private fun click(fragment: Fragment, text: String) =
        nodes(fragment).first { text in it.texts() }.config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun theClaimedScreensShowTheLevelAndLeaveAsTheirButtonsSay() {
        val full = ProtectionLevelFullClaimedFragment.newInstance(ProtectionLevelFullClaimedParameters("Anna"))
        show(full, "ProtectionLevelAchievementClaimedNewFragmentResult")
        assertTrue(texts(full).contains("Every protection function is on for Anna."))
        click(full, "Done")
        waitFor("the full screen closed", tick) { !full.isAdded }
        assertEquals(listOf("ProtectionLevelAchievementClaimedNewFragmentResult"), results)

        val v2dot1 = ProtectionLevelAchievementClaimedV2dot1Fragment.newInstance(
            ProtectionLevelAchievementClaimedV2dot1Parameters("Anna", 70, needsOtherPhone = false)
        )
        show(v2dot1, "ProtectionLevelAchievementClaimedV2dot1FragmentResult")
        assertTrue(texts(v2dot1).contains("Anna's protection level is now 70%."))
        click(v2dot1, "Start tracking")
        waitFor("the 2.1 screen closed", tick) { !v2dot1.isAdded }
        assertEquals("ProtectionLevelAchievementClaimedV2dot1FragmentResult", results.last())

        val claimed = ProtectionLevelAchievementClaimedFragment().apply {
            arguments = bundleOf(
                "ProtectionLevelAchievementClaimedNewFragmentArgs" to
                    ProtectionLevelAchievementClaimedParameters("Anna", 60, hasSubscriptionOffer = false)
            )
        }
        show(claimed, "ProtectionLevelAchievementClaimedNewFragmentResult")
        click(claimed, "See the plans")
        waitFor("the plans", tick) { host.get().supportFragmentManager.findFragmentByTag("PaywallSuperContainerFragment") != null }
        assertTrue(claimed.isAdded)
        assertEquals(3, results.size)
    }
}
