package unnamed

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.parcelize.Parcelize
import org.nordatra.app.newarch.service.Preferences

/** One line the license page lists above its checkbox. */
@Parcelize
data class Feature(val text: String) : Parcelable

/** What the license page sends: the policy checkbox, its two links, the button, and that an action was handled. */
sealed interface PersonalisationLicenseEvent {
    data class OnCheckedChange(val checked: Boolean) : PersonalisationLicenseEvent
    data object OnTermsClick : PersonalisationLicenseEvent
    data object OnPrivacyPolicyClick : PersonalisationLicenseEvent
    data object OnContinueClick : PersonalisationLicenseEvent
    data object ActionHandled : PersonalisationLicenseEvent
}

/** What the license page is asked to do (an open interface: the screen handles the three it knows). */
interface PersonalisationLicenseAction {
    data object OpenNextPage : PersonalisationLicenseAction
    data class OpenPrivacyPolicyPage(val url: String?) : PersonalisationLicenseAction
    data class OpenTermsPage(val url: String?) : PersonalisationLicenseAction
}

/**
 * The personalisation's license page: its button is enabled once the policy checkbox is checked; pressing it accepts
 * the parent's license (so [LicenseFinisher] is finished and the quiz's step moves to the geo page) and opens the
 * next page; the checkbox's links open the app's terms and privacy policy.
 */
class PersonalisationLicenseViewModel(
    private val appConfig: AppConfig,
    private val preferences: Preferences,
) : ViewModel() {

    private val mutableViewState = MutableStateFlow(PersonalisationLicenseViewState(features = emptyFeatureList()))
    val viewState: StateFlow<PersonalisationLicenseViewState> = mutableViewState.asStateFlow()

    private val mutableAction = MutableStateFlow<PersonalisationLicenseAction?>(null)
    val action: StateFlow<PersonalisationLicenseAction?> = mutableAction.asStateFlow()

    val onEvent: (PersonalisationLicenseEvent) -> Unit = { event ->
        when (event) {
            is PersonalisationLicenseEvent.OnCheckedChange ->
                mutableViewState.value = mutableViewState.value.copy(isButtonEnabled = event.checked)
            PersonalisationLicenseEvent.OnTermsClick ->
                mutableAction.value = PersonalisationLicenseAction.OpenTermsPage(appConfig.termsUrl)
            PersonalisationLicenseEvent.OnPrivacyPolicyClick ->
                mutableAction.value = PersonalisationLicenseAction.OpenPrivacyPolicyPage(appConfig.privacyUrl)
            PersonalisationLicenseEvent.OnContinueClick -> if (mutableViewState.value.isButtonEnabled) {
                preferences.setParentLicenseAccepted(true)
                mutableAction.value = PersonalisationLicenseAction.OpenNextPage
            }
            PersonalisationLicenseEvent.ActionHandled -> mutableAction.value = null
        }
    }
}
