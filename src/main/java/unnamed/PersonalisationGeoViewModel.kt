package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** What the personalisation's geo page sends: its button, the permission request's answer, and that an action was handled. */
sealed interface PersonalisationGeoEvent {
    data object OnContinueClick : PersonalisationGeoEvent
    data class PermissionsResult(val hasPermission: Boolean) : PersonalisationGeoEvent
    data object Idle : PersonalisationGeoEvent
}

/** What the geo page is asked to do: ask for the location permissions, or go to the next page. */
sealed interface PersonalisationGeoState {
    data object Idle : PersonalisationGeoState
    data object RequestPermissions : PersonalisationGeoState
    data object Next : PersonalisationGeoState
}

/**
 * The personalisation's geo page: its button asks for the location permissions; once answered, granted or not, the
 * page counts as asked ([PersonalisationPreferences.personalisationStep] moves on) and the next page opens.
 */
class PersonalisationGeoViewModel(
    private val preferences: PersonalisationPreferences,
) : ViewModel() {

    private val mutableAction = MutableStateFlow<PersonalisationGeoState>(PersonalisationGeoState.Idle)
    val action: StateFlow<PersonalisationGeoState> = mutableAction.asStateFlow()

    val obtainEvent: (PersonalisationGeoEvent) -> Unit = { event ->
        mutableAction.value = when (event) {
            PersonalisationGeoEvent.OnContinueClick -> PersonalisationGeoState.RequestPermissions
            is PersonalisationGeoEvent.PermissionsResult -> {
                preferences.markGeoPermissionAsked()
                PersonalisationGeoState.Next
            }
            PersonalisationGeoEvent.Idle -> PersonalisationGeoState.Idle
        }
    }
}
