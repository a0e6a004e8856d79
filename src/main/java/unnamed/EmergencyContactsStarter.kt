package unnamed

import android.content.Context

/**
 * Opens the emergency contacts flow (NavigatorHolderRouter implements it) from the screen [from].
 * [isForced] opens it even after it was shown; [onClose] runs when the flow is left.
 */
interface EmergencyContactsStarter {
    fun start(
        from: ScreenType,
        isForced: Boolean = false,
        context: Context? = null,
        isFromProtectionLevel: Boolean = false,
        onClose: () -> Unit = {},
    )
}
