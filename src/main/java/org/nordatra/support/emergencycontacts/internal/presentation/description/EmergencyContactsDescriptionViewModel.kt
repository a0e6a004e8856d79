/*
 * Backs the emergency contacts instruction screen. Its initial state comes from the launch source,
 * init fills in the subtitle once, and a close event becomes a Dismiss action. Creation and
 * onCleared bracket the screen's lifetime: creation enables the paywall interactor and logs
 * "shown", and onCleared disables it and logs "close".
 */
package org.nordatra.support.emergencycontacts.internal.presentation.description

import androidx.lifecycle.SavedStateHandle
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.support.emergencycontacts.R
import unnamed.AnalyticsTracker
import unnamed.AppConfig
import unnamed.BaseViewModel
import unnamed.ChildrenUtils
import unnamed.EmergencyContactDescriptionArguments
import unnamed.PaywallNOpenInteractor
import unnamed.ResourcesProvider
import unnamed.TargetKey
import unnamed.delegate
import unnamed.emitter
import unnamed.savedState

class EmergencyContactsDescriptionViewModel(
    savedStateHandle: SavedStateHandle,
    private val emergencyContactDescriptionArguments: EmergencyContactDescriptionArguments,
    config: AppConfig,
    childrenUtils: ChildrenUtils,
    resourcesProvider: ResourcesProvider,
    private val analyticsTracker: AnalyticsTracker,
    private val paywallNOpenInteractor: PaywallNOpenInteractor
) : BaseViewModel() {

    /**
     * Initial state depends on the source type. FamilyKey shows the buttons with the FAMILY image,
     * ReferrerKey hides them and uses EMERGENCY, and any other source hides them with FAMILY.
     */
    val viewState by savedStateHandle.savedState(
        EmergencyContactsDescriptionViewState(
            isButtonsVisible = emergencyContactDescriptionArguments.source is TargetKey.FamilyKey,
            imageType = if (emergencyContactDescriptionArguments.source is TargetKey.ReferrerKey)
                EmergencyContactsDescriptionViewState.ImageType.EMERGENCY
            else
                EmergencyContactsDescriptionViewState.ImageType.FAMILY
        )
    )

    val action by emitter<ViewAction>()
    val onNewEvent by delegate<OnNewViewEvent> {
        when(it) {
            // OnCloseClick is the only handled event, and it becomes a one-off Dismiss action for
            // the view.
            OnNewViewEvent.OnCloseClick -> action.send(ViewAction.Dismiss)
        }
    }

    init {
        // This is paired with setEnabled(false) in onCleared, so the flag stays on only while this
        // view model is alive.
        paywallNOpenInteractor.setEnabled(true)
        analyticsTracker.track(
            AnalyticsEvent.Map(
                "emergency_contacts_instruction_shown",
                mapOf("from" to emergencyContactDescriptionArguments.source.key)
            )
        )

        // Subtitle wording depends on the child's gender
        val subtitleRes = when {
            // isBoy is checked first, so it wins if both checks were true. If neither is true, the
            // gender-neutral string is used.
            childrenUtils.child.isBoy() -> R.string.emergency_contacts_start_subtitle_male
            childrenUtils.child.isGirl() -> R.string.emergency_contacts_start_subtitle_female
            else -> R.string.emergency_contacts_start_subtitle
        }

        // copy keeps isButtonsVisible and imageType and only replaces the empty default subtitle.
        // The app name and the child's name are passed in that order as format arguments.
        viewState.setState(
            viewState.value.copy(
                subtitleText = resourcesProvider.getString(subtitleRes, config.appName, childrenUtils.child.name)
            )
        )
    }

    override fun onCleared() {
        paywallNOpenInteractor.setEnabled(false)
        analyticsTracker.track(
            AnalyticsEvent.Map(
                "emergency_contacts_instruction_close",
                mapOf("from" to emergencyContactDescriptionArguments.source.key)
            )
        )
    }

}
