package unnamed

import android.content.Context

/**
 * The emergency contacts' starter. Its screens (NavigatorHolderRouter's start, adding and family
 * screens) are not in the first commit, so there is nothing to show: the flow is left at once, and
 * [onClose] runs as when its screen is closed.
 */
class EmergencyContactsRouter : EmergencyContactsStarter {

    override fun start(
        from: ScreenType,
        isForced: Boolean,
        context: Context?,
        isFromProtectionLevel: Boolean,
        onClose: () -> Unit,
    ) {
        onClose()
    }
}
