package unnamed

import android.content.Context
import org.nordatra.base.navigation.AnimationBuilder
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.support.emergencycontacts.internal.presentation.main.EmergencyContactsMainFragment

/**
 * The emergency contacts' starter. From the menu and a child's dashboard it shows the emergency contacts' main
 * screen (EmergencyContactsMainFragment) over the screens' host, as NavigatorHolderRouter shows its full-screen
 * start there (sliding in when opened from the protection level); like that one, it leaves [onClose] to nobody.
 * The other flows' screens (NavigatorHolderRouter's onboarding, adding and success-case sheets) are not in the
 * first commit: those flows are left at once, and [onClose] runs as when their screen is closed.
 */
class EmergencyContactsRouter(private val navigatorHolder: NavigatorHolder) : EmergencyContactsStarter {

    override fun start(
        from: ScreenType,
        isForced: Boolean,
        context: Context?,
        isFromProtectionLevel: Boolean,
        onClose: () -> Unit,
    ) {
        when (from) {
            ScreenType.MENU,
            ScreenType.CHILD_DASHBOARD,
            ScreenType.CHILD_DASHBOARD_USED,
            // The main screen for the full-screen start is a guess.
            ScreenType.CHILD_DASHBOARD_UNUSED -> navigatorHolder.navigator?.showScreen(
                EmergencyContactsMainFragment.newInstance(EmergencyContactsMainParameters(from, isFromProtectionLevel)),
                animation = if (isFromProtectionLevel) {
                    AnimationBuilder.Builder().buildSlideShiftHorizontalAnimation()
                } else {
                    AnimationBuilder.Builder().build()
                },
            )

            else -> onClose()
        }
    }
}
