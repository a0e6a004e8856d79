package unnamed

import android.content.Context

internal class EmergencyContactsChecker(
    private val experiment: OfferFamilyGate,
    private val emergencyContactsStarter: EmergencyContactsStarter,
    private val familyRepository: FamilyRepository,
) : EmergencyContactsAccess {

    override fun openEmergencyContacts(context: Context, callback: () -> Unit) {
        // This always opens the SUCCESS_CASE screen, whatever the caller.
        emergencyContactsStarter.open(
            screen = ScreenType.SUCCESS_CASE,
            context = context,
            callback = callback,
        )
    }

    /**
     * Enabled needs both the experiment and a created family, while isExperimentActive ignores
     * family state.
     */
    override fun isEnabled() = experiment.isNewFamily && familyRepository.isFamilyCreated

    override fun isExperimentActive() = experiment.isNewFamily
}
