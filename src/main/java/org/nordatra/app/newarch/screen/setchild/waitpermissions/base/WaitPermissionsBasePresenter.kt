/*
 * Watches, while a screen of the wait flow is resumed, whether the child's phone has granted
 * geolocation permission, and hands each answer to the subclass hooks. A subscription opens in
 * onResume and is disposed in onPause, so answers arrive only between those calls. A granted
 * answer also marks the child's setup as waiting for locations and ends the subscription before
 * onPermissionsGranted runs.
 */
package org.nordatra.app.newarch.screen.setchild.waitpermissions.base

import io.reactivex.disposables.Disposable
import org.nordatra.app.newarch.domain.interactor.ChildPermissionsInteractor
import org.nordatra.app.newarch.screen.setchild.ChildSetupPreferences
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.family.parent.ChildrenInteractor
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import timber.log.Timber

/**
 * Базовый класс для экранов из flow ожидания разрешений
 */
abstract class WaitPermissionsBasePresenter<V : WaitPermissionsBaseContract.View>(
    protected val childId: String,
    protected val childSetupPreferences: ChildSetupPreferences,
    protected val childrenInteractor: ChildrenInteractor,
    dependency: BasePresenterDependency
) : BasePresenter<V>(dependency),
    WaitPermissionsBaseContract.Presenter<V> {

    /**
     * Each presenter instance gets its own Koin scope, whose id is its identity hash and whose
     * qualifier is this class type, so two live presenters never share a scope id.
     */
    private val scope: Scope = getKoin().createScope(
        System.identityHashCode(this).toString(),
        TypeQualifier(WaitPermissionsBasePresenter::class)
    )
    private val childPermissionsInteractor: ChildPermissionsInteractor = scope.get()

    private var updateDisposable: Disposable? = null

    override fun attach(view: V) {
        super.attach(view)
    }

    override fun onResume() {
        super.onResume()
        subscribeToPermissionUpdates()
    }

    private fun subscribeToPermissionUpdates() {
        // Reassigned on every resume while onPause disposes the previous one, so in the normal
        // resume and pause order at most one subscription is live. After an error the stream ends
        // and stays silent until the next resume.
        updateDisposable = childPermissionsInteractor.subscribeToGeoPermissionsGranted(childId)
            .applyIoUiStandard()
            .subscribe(
                { isGeoPermissionGranted ->
                    onPermissionsAvailabilityReceived(isGeoPermissionGranted)
                },
                { error ->
                    Timber.d(error)
                    view?.showError()
                }
            )
    }

    private fun onPermissionsAvailabilityReceived(permissionsGranted: Boolean) {
        if (permissionsGranted) {
            // The setup state is saved only when the child is still found; a missing child skips
            // the save, but the grant is still forwarded.
            childrenInteractor.getChildById(childId)?.let { child ->
                childSetupPreferences.setChildSetupState(child.id, ChildSetupPreferences.SetupState.WaitLocations)
            }
            // Disposed here so that a later emission cannot call onPermissionsGranted, which
            // navigates away, a second time.
            updateDisposable?.dispose()
            onPermissionsGranted()
        } else {
            onPermissionsDenied()
        }
    }

    /**
     * Вызывается, когда разрешения не были получены. По умолчанию ничего не делает
     */
    open fun onPermissionsDenied() {
        // nothing to do
    }

    /**
     * Вызывается, когда разрешения были получены
     */
    abstract fun onPermissionsGranted()

    override fun onPause() {
        super.onPause()
        // Pairs with the subscribe in onResume; after a grant the handle is already disposed, and
        // disposing it again has no further effect.
        updateDisposable?.dispose()
    }
}
