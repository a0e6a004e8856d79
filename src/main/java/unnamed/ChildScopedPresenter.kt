/*
 * Base presenter that, on each resume, first reports access as denied and then waits for the
 * child's permissions stream to emit before calling onChildAccessGranted. It takes the permissions
 * interactor from a Koin scope it creates per instance and closes in onCleared. The subscription
 * lasts until the first grant or endResumeScope.
 */
package unnamed

import io.reactivex.disposables.Disposable
import org.koin.core.qualifier.TypeQualifier

abstract class ChildScopedPresenter<V : ChildView>(
    protected val childId: String,
    private val childSetupPreferences: SetupStateStore,
    protected val childrenInteractor: ChildrenInteractor,
    dependency: Dependency,
) : BasePresenter<V>(dependency) {

    override fun attachView(view: V) {
        super.attachView(view)
    }

    /**
     * Declared before dependencyProvider because that initializer reads it; the identity hash
     * gives each presenter instance its own scope id.
     */
    private var scope =
        getKoin().createScope(
            System.identityHashCode(this).toString(),
            TypeQualifier(ChildScopedPresenter::class)
        )

    private val dependencyProvider: ChildPermissionsInteractor =
        scope.get(ChildPermissionsInteractor::class, null, null)

    private var permissionSubscription: Disposable? = null

    abstract fun onChildAccessGranted()

    open fun onPermissionDenied() {}

    override fun startResumeScope() {
        super.startResumeScope()
        loadChildAndSubscribe()
    }

    private fun loadChildAndSubscribe() {
        // Subclasses hear a denial first, so they start in the no-access state until an emission
        // arrives.
        onPermissionResult(false)
        permissionSubscription = dependencyProvider.observePermissions(childId)
            .applySchedulers()
            .subscribe(
                { onPermissionResult(true) },
                { throwable ->
                    Logger.error(throwable)
                    view?.showError()
                }
            )
            .addResumeDisposable()
    }

    private fun onPermissionResult(areGranted: Boolean) {
        if (areGranted) {
            childrenInteractor.getChildById(childId)?.let { child ->
                childSetupPreferences.setState(
                    child.id,
                    SetupStateStore.SetupState.WaitLocations
                )
            }
            // Stops listening after a grant so later emissions do not repeat the setup state write
            // and the callback.
            permissionSubscription?.dispose()
            onChildAccessGranted()
        } else {
            onPermissionDenied()
        }
    }

    override fun endResumeScope() {
        super.endResumeScope()
        permissionSubscription?.dispose()
    }

    override fun onCleared() {
        super.onCleared()
        // The presenter's own scope ends with it.
        scope.close()
    }
}
