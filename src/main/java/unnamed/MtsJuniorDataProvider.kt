package unnamed

import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs

/**
 * The parent came through the operator's MTS Junior offer: its activation, which the web sign-in
 * stores (MtsWebSsoPresenter). The first commit's MtsDataProviderImpl is another version (its
 * junior experiments and the operator's profile, none of which the built callers ask).
 */
class MtsJuniorDataProvider(private val mtsJuniorPrefs: MtsJuniorPrefs) : MtsDataProvider {
    override fun isEnabled(): Boolean = mtsJuniorPrefs.isMtsJuniorActivated
}
