package unnamed

/** What the magic block's popups are set up with for the selected child (MagicBlockAnalytics reads it). */
interface MagicBlockDialogInteractor {
    fun getConfigurator(): Configurator

    interface Configurator {
        /** Whether the child has a place of the school category. */
        fun isSchoolExist(): Boolean
    }
}

/** The selected child's places, as the places' store holds them. */
class MagicBlockDialogInteractorImpl(
    private val childrenUtils: ChildRepository2,
    private val placesRepository: PlacesRepository,
) : MagicBlockDialogInteractor {

    override fun getConfigurator() = object : MagicBlockDialogInteractor.Configurator {
        override fun isSchoolExist(): Boolean {
            val childId = childrenUtils.getChild().childId ?: return false
            return placesRepository.getSafeZones(childId).any { it.nameCategory == NotificationSoundType.SCHOOL }
        }
    }
}
