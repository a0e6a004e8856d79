/*
 * Serves ExternalDataProvider queries by forwarding each one to one of four injected sources:
 * places notifications, recording, sound availability and emergency contacts.
 */
package unnamed

class SafetyStatusRepository(
    private val soundAroundAvailabilityInteractor: SoundAvailabilityInteractor,
    private val liveInteractor: RecordingController,
    private val placesNotificationDataProvider: PlacesNotificationDataProvider,
    private val emergencyContactsDataSource: ContactsRepository
) : ExternalDataProvider {

    override suspend fun isPlacesNotificationEnabled(childId: String): Boolean {
        return placesNotificationDataProvider.isPlacesNotificationEnabled(childId)
    }

    /**
     * Live status is the recording controller's elapsed seconds.
     */
    override fun getLiveStatus(): Int {
        return liveInteractor.getElapsedSeconds()
    }

    override fun isSoundAroundAvailable(): Boolean {
        // True only while the availability state is Loading.
        return soundAroundAvailabilityInteractor.state == UiState.Loading
    }

    override fun hasEmergencyContacts(): Boolean {
        return emergencyContactsDataSource.hasContacts()
    }
}
