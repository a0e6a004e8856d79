/*
 * Chooses where a child's setup goes after a permission check, and tracks the screen start and the
 * check in analytics. The permission callbacks push true or false into a subject.
 * observePermissions asks the view to refresh when no result has arrived yet. It then waits for
 * the first result, clears the view's selection and opens the next screen with an animation
 * matching that result.
 */
package unnamed

class ChildPermissionPresenter(
    childId: String,
    childSetupPreferences: SetupStateStore,
    childrenInteractor: ChildrenInteractor,
    dependency: Dependency,
    private val analyticsFacade: ChildPermissionAnalyticsFacade
) : ChildScopedPresenter<MarkerListener>(
    childId = childId,
    childSetupPreferences = childSetupPreferences,
    childrenInteractor = childrenInteractor,
    dependency = dependency
) {
    /**
     * Keeps the latest result, so a check made after the callback still receives it at once.
     */
    private val permissionsGranted = BehaviorSubject.create<Boolean>()

    override fun startResumeScope() {
        super.startResumeScope()
        analyticsFacade.trackScreenStarted()
    }

    override fun onPermissionDenied() {
        permissionsGranted.onNext(false)
    }

    override fun onChildAccessGranted() {
        permissionsGranted.onNext(true)
    }

    fun observePermissions() {
        analyticsFacade.trackPermissionsChecked()
        if (!permissionsGranted.hasValue()) {
            viewOf()?.refresh()
        }

        // take(1) makes each call navigate at most once, even if later results keep arriving.
        permissionsGranted.take(1L).subscribe {
            viewOf()?.clearSelection()
            updatePermissionState(it)
        }
    }

    private fun updatePermissionState(arePermissionsGranted: Boolean) {
        // Navigator screen ids: 70 when permissions are granted, 68 otherwise
        val (screenId, options) = if (arePermissionsGranted) {
            70 to slideHorizontalOptions(
                ScreenAnimation.Builder()
            )
        } else {
            68 to fadeOptions(ScreenAnimation.Builder())
        }

        navigatorOf()?.openScreenWithAnimation(
            screenId,
            ChildScreenArgs(getChildId()),
            options
        )
    }
}
