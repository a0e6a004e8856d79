/*
 * Keeps the paywall interactor enabled from construction until onCleared, and on each view attach
 * builds the paywall URL with the user's id, locale and email, then asks the view to open it.
 */
package unnamed

import android.net.Uri

class PaywallViewModel(
    dependency: PresenterDependency,
    private val userProvider: UserProvider,
    private val config: AppConfig,
    private val paywallNOpenInteractor: PaywallInteractor
) : BasePresenter<PaywallContract.View>(dependency) {

    init {
        paywallNOpenInteractor.setEnabled(enabled = true)
    }

    override fun attachView(view: PaywallContract.View) {
        super.attachView(view)

        val profile = userProvider.get()
        val userId = profile?.id()
        val email = profile?.email()?.value() ?: ""
        // Keeps the first two characters, e.g. "en-US" becomes "en"; a language string shorter
        // than two characters makes substring throw.
        val currentLanguage = LayoutDirectionUtils.getLanguage().substring(0, 2)

        val url = Uri.parse(config.paywallUrl()).buildUpon().apply {
            // The u parameter is added only when a profile with an id exists.
            userId?.let { appendQueryParameter("u", it) }
            appendQueryParameter("locale", currentLanguage)
            if (email.isNotBlank()) {
                appendQueryParameter("email", email)
            }
        }.build().toString()

        view.openUrl(url)
    }

    fun resetNavigation() {
        navigator?.resetNavigation()
    }

    override fun onCleared() {
        paywallNOpenInteractor.setEnabled(enabled = false)
    }

}
