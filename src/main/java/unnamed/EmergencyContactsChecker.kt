package unnamed

import android.content.Context
import org.nordatra.app.activityes.secondParent.FamilyConnectPrefs

internal class EmergencyContactsChecker(
    private val experiment: OfferFamilyGate,
    private val emergencyContactsStarter: EmergencyContactsStarter,
    private val familyRepository: FamilyConnectPrefs,
) : EmergencyProvider {

    override fun openEmergencyContacts(context: Context, callback: () -> Unit) {
        // This always opens the SUCCESS_CASE screen, whatever the caller.
        emergencyContactsStarter.start(
            from = ScreenType.SUCCESS_CASE,
            context = context,
            onClose = callback,
        )
    }

    // The family code activated for a created family is a guess.
    /**
     * Enabled needs both the experiment and a created family (its code activated), while isAvailable ignores
     * family state.
     */
    override fun isEnabled() = experiment.isNewFamily() && familyRepository.isFamilyCodeActivated

    override fun isAvailable() = experiment.isNewFamily()
}
