package org.nordatra.support.protectionlevel

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.app.R
import org.nordatra.app.blockedFunction.dialogStat.BlockedAppStatDialog
import org.nordatra.app.blockedFunction.dialogStat.BlockedAppStatDialogListener
import org.nordatra.app.features.settings.changes.ChildChangeDeleteDialogFragment
import org.nordatra.app.stopTestKoin
import org.nordatra.core.antiremoval.parent.internal.screens.newconcept.FragmentHost
import org.nordatra.support.protectionlevel.internal.screens.instruction.ProtectionLevelInstructionFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.nordatra.magicblock.presentation.MagicBlockDialog
import unnamed.ChildChangeDeleteMethod
import unnamed.MagicBlockDialogResult

@RunWith(RobolectricTestRunner::class)
class AppusagePromptsTest {

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun protectionLevelInstructionShowsStepsAndClosesItself() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ProtectionLevelInstructionFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()
        val nodes = ((fragment.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner
            .getAllSemanticsNodes(mergingEnabled = true)
        fun texts(i: Int) = nodes[i].config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }
        assertEquals("2. Turn on each function the list offers", nodes.indices.flatMap(::texts)[2])
        nodes[nodes.indices.first { "Got it" in texts(it) }].config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fragment.isAdded)
    }

    @Test
    fun deletePhotoPromptReportsTheChosenMethod() {
        val host = FragmentHost(ChildChangeDeleteDialogFragment.create(), "ChildChangeDeleteDialogFragmentResult")
        host.click("Delete")
        host.click("Cancel")
        assertEquals(
            listOf(ChildChangeDeleteMethod.DELETE, ChildChangeDeleteMethod.CLOSE),
            host.results.map { it.getSerializable("ChildChangeDeleteDialogFragmentMethod") }
        )
    }

    @Test
    fun blockedAppStatConfirmGoesToPlansAndTracksOneClose() {
        val events = mutableListOf<String>()
        stopKoin()
        startKoin {
            modules(module {
                single<AnalyticsTracker> {
                    object : AnalyticsTracker {
                        override fun track(event: AnalyticsEvent, analyticsSystems: List<AnalyticsSystem>) { events += event.action }
                        override fun trackSync(event: AnalyticsEvent) = true
                    }
                }
            })
        }
        val dialog = BlockedAppStatDialog()
        val activity = Robolectric.buildActivity(PlansHost::class.java).setup().get()
        dialog.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        dialog.requireView().findViewById<android.view.View>(R.id.confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.plans)
        assertEquals(listOf("function_locked_popup_close"), events)
    }

    @Test
    fun blockedAppStatComesBackWhenTheScreenIsRecreated() {
        val screen = Robolectric.buildActivity(PlansHost::class.java).setup()
        BlockedAppStatDialog().show(screen.get().supportFragmentManager, "stat")
        shadowOf(Looper.getMainLooper()).idle()
        val activity = screen.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.supportFragmentManager.findFragmentByTag("stat")!!.requireView().findViewById<android.view.View>(R.id.confirm).performClick()
        assertEquals(1, activity.plans)
    }

    class PlansHost : FragmentActivity(), BlockedAppStatDialogListener {
        var plans = 0
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight)
            super.onCreate(savedInstanceState)
        }
        override fun onBtnClickedGoToPlans() { plans++ }
    }

    @Test
    fun magicBlockDialogShowsItsTextsAndReportsEachButton() {
        val host = FragmentHost(MagicBlockDialog.newInstance(0, "Magic", "Apps lock by themselves", "Try it", true), "magic_dialog_request_key")
        assertEquals(listOf("Magic", "Apps lock by themselves", "Try it", "Stop the magic"), host.texts())
        host.click("Try it")
        host.click("Stop the magic")
        assertEquals(
            listOf(MagicBlockDialogResult.POSITIVE, MagicBlockDialogResult.CANCEL),
            host.results.map { it.getSerializable("magic_dialog_result_key") }
        )
    }
}
