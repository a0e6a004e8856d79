/*
 * Drives the popup shown for a child whose app is uninstalled. It loads a reconnect code, fills in
 * the title and subtitle, tracks each action and closes itself when the warning clears.
 * loadResetCode stores the fetched code in cachedLink, and sendResetLink can only share after that
 * fetch has succeeded. While the view is attached, the UNINSTALLED type is removed from the
 * warnings registry, and detach adds it back. The status subscription is made each time
 * createStopScope runs and is disposed with that scope.
 */
package unnamed

import android.annotation.SuppressLint
import java.util.Locale
import kotlinx.coroutines.launch
import org.nordatra.warnings.parent.R

class UninstalledPresenter(
    private val childId: String,
    private val referrer: String?,
    private val connectInteractor: ConnectChildInteractor,
    dependency: PresenterDependency,
    private val config: AppConfig,
    private val analyticsFacade: ChildStatusAnalytics,
    private val warningsInteractor: ChildWarningRegistry,
    private val buildConfigProvider: BuildConfigProvider,
    private val childrenUtils: ChildRepository2,
    private val uidProvider: UidProvider,
    private val userProvider: UserProvider,
    private val sharingStarter: SharingStarter
) : BasePresenter<PersonalisationView2>(dependency) {

    private val warningType: WarningType = WarningType.UNINSTALLED
    /**
     * Holds the reset code in its original case once loaded. It stays null before the load and
     * after a failed load.
     */
    private var cachedLink: String? = null

    override fun onError(errorMessage: String) {
        view?.showMessage(errorMessage)
    }

    override fun detach() {
        super.detach()
        warningsInteractor.addType(WarningType.UNINSTALLED)
    }

    override fun attachView(view: PersonalisationView2) {
        super.attachView(view)
        warningsInteractor.removeType(WarningType.UNINSTALLED)
        loadResetCode()
        showUninstallTitle()
        showUninstallSubtitle()
        analyticsFacade.trackPopupShown(warningType, referrer)
        if (!buildConfigProvider.isStoreBuild()) view.hideProgress()
    }

    override fun createStopScope() {
        super.createStopScope()
        subscribeToStatus()
    }

    private fun showUninstallSubtitle() {
        view?.showSubtitle(context.getString(R.string.uninstall_warning_subtitle, config.getAppName()))
    }

    private fun showUninstallTitle() {
        val child = childrenUtils.getChild()
        // A child for whom isBoy is false gets the female title. Both strings take the child's
        // name and then the app name.
        if (child.isBoy()) {
            view?.showTitle(context.getString(R.string.warnings_uninstall_title_male, child.name, config.getAppName()))
        } else {
            view?.showTitle(context.getString(R.string.warnings_uninstall_title_female, child.name, config.getAppName()))
        }
    }

    private fun loadResetCode() {
        view?.setProgressVisible(true)
        // Progress is shown before the launch and cleared on both paths, so the spinner does not
        // stay up after a failure.
        scope.launch(exceptionHandler) {
            try {
                val code = connectInteractor.getResetCode(childId)
                view?.setProgressVisible(false)
                // Uppercasing is only for display: a code "ab12x" is shown as "AB12X", while
                // cachedLink keeps "ab12x" for the URL.
                view?.showCode(code.uppercase(Locale.getDefault()))
                cachedLink = code
            } catch (e: Exception) {
                view?.setProgressVisible(false)
                // Falls back to toString when the exception has no message, so onError always gets
                // text.
                onError(e.message ?: e.toString())
            }
        }
    }

    // Closes the popup once the child no longer has the uninstalled warning.
    @SuppressLint("NewApi")
    private fun subscribeToStatus() {
        warningsInteractor.observeWarningsWithPeriod(childId)
            .toObservable()
            .subscribe {
                // An empty Optional closes the popup, and so does a warning of any other type.
                if (!it.isPresent || it.get().type != WarningType.UNINSTALLED) view?.close()
            }
            .let { addStopDisposable(it) }
    }

    fun onHelpClicked() {
        val url = if (LocaleProvider.isRussianLocale()) {
            "https://ru-blog.example/blog/ru/kak-obsudit-s-rebenkom-ustanovku-programmy-dlya-gps-trekinga"
        } else {
            "https://blog.example/blog/en/how-to-negotiate-with-the-kid-about-installing-a-program-that-shows-his-location"
        }

        view?.openUrl(url)
        analyticsFacade.trackPopupAction(warningType, AnalyticsAction.HELP)
    }

    fun onCopyCodeClicked() {
        analyticsFacade.trackPopupAction(warningType, AnalyticsAction.COPY_CODE)
    }

    fun onCloseClicked() {
        analyticsFacade.trackPopupAction(warningType, AnalyticsAction.CLOSE)
    }

    fun sendResetLink() {
        val link = cachedLink
        if (link != null) {
            // The same random string goes into the URL's fmksh parameter and into the DeepLink,
            // which ties the two together.
            val sfml = generateRandomString()
            // The debug flag picks the base, and the code is appended right after it. For example,
            // base "B" and code "c1" give "Bc1&referral_user_id=…&referral_user_uid=…&fmksh=…".
            val url = buildString {
                append(
                    if (buildConfigProvider.isDebug()) config.getDebugConnectUrl()
                    else config.getConnectUrl()
                )
                .append(link)
                .append("&referral_user_id=${userProvider.get()?.getId()}")
                .append("&referral_user_uid=${uidProvider.getUid()}")
                .append("&fmksh=$sfml")
            }
            sharingStarter.startSharing(
                DeepLink(url, sfml),
                PlacesOrAuth.AuthCode(link, true),
                ParentalFeatureType.RECONNECT_CHILD,
                "warning"
            )
        }
        // SEND_LINK is tracked on every click, including when no code was loaded and nothing was
        // shared.
        analyticsFacade.trackPopupAction(warningType, AnalyticsAction.SEND_LINK)
    }

    companion object

}
