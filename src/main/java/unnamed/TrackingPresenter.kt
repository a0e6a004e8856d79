/*
 * Presenter for the child settings screen. Attaching fills in the child name and the blog toggle
 * and reports the screen as shown, and detaching reports it as closed. onStart reports a click and
 * navigates to the root child's screen with SOUND_AROUND_STOP. openBlog reports a click and opens
 * an article chosen by language.
 */
package unnamed

class TrackingPresenter(
    dependency: Dependency,
    private val config: AppConfig,
    private val childProvider: ItemTree,
    private val liveAnalytics: CaseAnalyticsTracker,
    private val buildConfigProvider: BuildConfigProvider,
) : BasePresenter<ChildSettingsView>(dependency), ParentContract {

    override fun onStart() {
        liveAnalytics.trackChildrenDeniedHelpClicked()
        view?.navigateToChildScreen(childProvider.root.childId, SoundType.SOUND_AROUND_STOP)
    }

    override fun attachView(view: ChildSettingsView) {
        super.attachView(view)
        // The view's setters run inside this block, with the analytics call placed between them.
        with(view) {
            setChildName(config.childName)
            liveAnalytics.trackChildrenDeniedShown()
            setBlogEnabled(buildConfigProvider.isBlogEnabled)
        }
    }

    override fun detach() {
        super.detach()
        liveAnalytics.trackChildrenDeniedClosed()
    }

    override fun openBlog() {
        liveAnalytics.trackChildrenDeniedClicked()
        // A Russian build gets the Russian-language article; every other build gets the English
        // one.
        val url = if (buildConfigProvider.isRussian) {
            "https://blog-ru.example/blog/ru/kak-obsudit-s-rebenkom-ustanovku-programmy-dlya-gps-trekinga"
        } else {
            "https://blog-en.example/blog/en/how-to-negotiate-" +
                "with-the-kid-about-installing-a-program-that-shows-his-location"
        }
        view?.openUrl(url)
    }

    private companion object
}
