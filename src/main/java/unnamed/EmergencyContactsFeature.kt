/*
 * Opens the emergency contacts screen from the menu: openFeature first records an analytics event
 * whose ec_badge flag is true while contactsRepository reports the section not yet opened, then
 * routes to ScreenType.MENU. Its three dependencies are resolved lazily from Koin.
 */
package unnamed

import android.app.Activity
import org.nordatra.family.parent.Child
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EmergencyContactsFeature : ChatFeature, KoinComponent {

    private val contactsRepository: EmergencyContactsDataSource by inject()
    private val contactsRouter: EmergencyContactsRouter by inject()
    private val analytics: AnalyticsTracker by inject()

    override val name: String = "emergency_contacts"
    /**
     * Availability defers entirely to the ChatFeature default.
     */
    override val isAvailable: Boolean
        get() = super.isAvailable

    override fun openFeature(
        activity: Activity,
        child: Child,
        referrer: String,
        session: String?
    ) {
        analytics.track(
            "open_function_emergency_contacts",
            mapOf(
                "from" to "menu",
                "ec_badge" to (!contactsRepository.isOpened())
            ),
            true,
            true
        )
        contactsRouter.open(ScreenType.MENU)
    }

    override fun isAvailableFor(child: Child): Boolean {
        return super.isAvailableFor(child)
    }
}
