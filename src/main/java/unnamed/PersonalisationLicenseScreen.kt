/*
 * Hosts the personalisation license UI: it gets its view model from Koin, renders the view state,
 * and turns one-off actions into the caller's navigation callbacks.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.androidx.compose.koinViewModel

@Composable
fun LicenseScreen(
  openPrivacyPolicy: (url: String?) -> Unit,
  openTerms: (url: String?) -> Unit,
  openNextPage: () -> Unit
) {

  val viewModel: PersonalisationLicenseViewModel = koinViewModel()

  val viewState by viewModel.viewState.collectAsState()
  // The action starts as null before the first emission; null matches no branch below, so nothing
  // runs.
  val action by viewModel.action.collectAsState(null)

  PersonalisationLicenseScreen(viewState, viewModel.onEvent)

  // Each branch reports ActionHandled after invoking its callback, so the view model can clear the
  // action. The casts are needed because a delegated property cannot be smart-cast.
  when (action) {
    PersonalisationLicenseAction.OpenNextPage -> {
      openNextPage.invoke()
      viewModel.onEvent.invoke(PersonalisationLicenseEvent.ActionHandled)
    }

    is PersonalisationLicenseAction.OpenPrivacyPolicyPage -> {
      openPrivacyPolicy.invoke((action as PersonalisationLicenseAction.OpenPrivacyPolicyPage).url)
      viewModel.onEvent.invoke(PersonalisationLicenseEvent.ActionHandled)
    }

    is PersonalisationLicenseAction.OpenTermsPage -> {
      openTerms.invoke((action as PersonalisationLicenseAction.OpenTermsPage).url)
      viewModel.onEvent.invoke(PersonalisationLicenseEvent.ActionHandled)
    }
  }

}
