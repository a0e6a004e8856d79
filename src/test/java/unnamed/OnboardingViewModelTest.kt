package unnamed

import android.Manifest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.nordatra.strings.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The onboarding's notification permission page (its "child left home" step) as App's graph builds the model:
 * a denial and a grant both go on to the page after it.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingViewModelTest {

    @After
    fun tearDown() = org.nordatra.app.stopTestKoin()

    private fun pageAfterThePermission(isGranted: Boolean): OnboardingPage {
        val model = GlobalContext.get().get<OnboardingViewModel> { parametersOf(false) }
        val first = (model.state.value as OnboardingScreenState.Start).currentPage
        model.onEvent(OnboardingEvent.PopUpShown(first, first.popUps.first()))
        val permissionPage = (model.state.value as OnboardingScreenState.ShowPage).page
        assertEquals(listOf(PopUp.Permission), permissionPage.popUps)

        if (isGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        }
        model.onEvent(OnboardingEvent.PermissionResult(isGranted))
        return (model.state.value as OnboardingScreenState.ShowPage).page
    }

    @Test
    fun aDenialAndAGrantBothGoOnToThePageAfterThePermission() {
        val childInPhone = listOf(PopUp.Popup(R.string.pingo_onboarding_pingo_popup_child_in_phone))
        assertEquals(childInPhone, pageAfterThePermission(isGranted = false).popUps)
        assertEquals(childInPhone, pageAfterThePermission(isGranted = true).popUps)
    }
}
