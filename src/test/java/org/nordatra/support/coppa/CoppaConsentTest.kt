package org.nordatra.support.coppa

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.NewuserEndpoints
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.experiments.Experiments
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.support.coppa.presentation.confirmation.CoppaConfirmationFragment
import org.nordatra.support.coppa.presentation.email.CoppaEmailFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.CodeVerificationEvent
import unnamed.CoppaConfirmationViewModel
import unnamed.CoppaEmailEvent
import unnamed.CoppaEmailViewModel

/**
 * A parent whose child needs COPPA consent (the child's setting coppa_required 1, the COPPA experiment
 * on): the launcher's gate (CoppaNavigator) shows the e-mail screen before the child opens; the code
 * mailed to the parent opens the child.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CoppaConsentTest {

    @Test
    fun theChildOpensOnceTheParentConfirmsTheMailedCode() {
        LauncherStart().use { start ->
            start.server.account(TodoRepositoryTest.signIn(start.server))!!.children.add(JsonObject().apply {
                addProperty("childId", "5150")
                addProperty("status", "approved")
                addProperty("name", "Mia")
                addProperty("deviceType", "android")
                add("settings", JsonObject().apply {
                    add("coppa_required", JsonObject().apply { addProperty("value", "1") })
                })
            })
            start.server.features.add(JsonObject().apply {
                addProperty("feature_name", "pteam_experiment_android_gmd_46835_coppa")
                addProperty("enabled", true)
                addProperty("is_active", true)
                addProperty("group", "new")
                addProperty("distribution_event", "launch")
            })
            GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync()
            GlobalContext.get().get<Experiments>().onTriggerSync()

            val intent = start.app.packageManager.getLaunchIntentForPackage(start.app.packageName)
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup()
            val email = waitFor(start) { top() as? CoppaEmailFragment }
            waitFor(start) { composed(email, CoppaEmailViewModel::class.java) }
            assertEquals(null, shadowOf(launcher.get()).nextStartedActivity)

            // Not an address: the screen says so and nothing is sent.
            val emailModel = email.screenViewModel<CoppaEmailViewModel>()
            emailModel.obtainEvent(CoppaEmailEvent.EmailChanged("mom-at-example"))
            emailModel.obtainEvent(CoppaEmailEvent.GetCodeClicked)
            assertTrue(emailModel.viewState.value.isEmailError)
            val codes = start.server.part(NewuserEndpoints::class.java).coppaCodes
            assertTrue(codes.isEmpty())

            emailModel.obtainEvent(CoppaEmailEvent.EmailChanged("mom@example.com"))
            emailModel.obtainEvent(CoppaEmailEvent.GetCodeClicked)
            val confirmation = waitFor(start) { top() as? CoppaConfirmationFragment }
            waitFor(start) { composed(confirmation, CoppaConfirmationViewModel::class.java) }
            val code = codes.values.single()

            // A wrong code is refused and the child stays closed.
            val codeModel = confirmation.screenViewModel<CoppaConfirmationViewModel>()
            assertEquals("mom@example.com", codeModel.viewState.value.email)
            codeModel.obtainEvent(CodeVerificationEvent.OnCodeChanged(if (code == "AAAAAA") "BBBBBB" else "AAAAAA"))
            waitFor(start) { codeModel.viewState.value.isError.takeIf { it } }
            assertEquals(null, shadowOf(launcher.get()).nextStartedActivity)

            codeModel.obtainEvent(CodeVerificationEvent.OnCodeChanged(code))
            val next: Intent = waitFor(start) { shadowOf(launcher.get()).nextStartedActivity }
            assertEquals("org.nordatra.app.activityes.parent.oldui.ParentActivity", next.component?.className)
            assertEquals("5150", next.getStringExtra("EXTRA_CHILD"))
            assertFalse(codes.containsValue(code))
            launcher.pause().stop().destroy()
        }
    }

    /** True once the screen's content composed, taking its view model (null until then). */
    private fun composed(screen: Fragment, model: Class<out ViewModel>): Boolean? =
        screen.viewModelStore.keys().any { it.contains(model.name) }.takeIf { it }

    private fun top(): Fragment? = GlobalContext.get().get<NavigatorHolder>().navigator?.topFragment

    private fun <T : Any> waitFor(start: LauncherStart, value: () -> T?): T {
        repeat(60) {
            value()?.let { return it }
            start.runFor(500)
        }
        return checkNotNull(value())
    }

    /** The view model that the screen's content took from App's graph. */
    @OptIn(KoinInternalApi::class)
    private inline fun <reified T : ViewModel> Fragment.screenViewModel(): T = resolveViewModel(
        T::class,
        viewModelStore,
        extras = defaultViewModelCreationExtras,
        scope = GlobalContext.get().scopeRegistry.rootScope
    )
}
