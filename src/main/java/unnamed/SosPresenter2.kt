/*
 * Presents one child's SOS alert: the child is looked up once, an open event is tracked, and
 * attaching a view shows the child with its last location or a no-location state. When nothing can
 * be shown, it turns SOS off in viewModelScope, stopping the sound and dismissing on success or
 * showing an error toast on failure.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.nordatra.family.parent.Child
import org.nordatra.parent.sos.R

class SosPresenter2(
    dependency: Dependency,
    val args: SosArgs,
    private val sosInteractor: SosInteractor,
    private val toastManager: ToastManager,
    private val sosNotificationSoundManager: SosNotificationSoundManager,
    childrenInteractor: ChildrenInteractor,
    private val sosAnalytics: SosAnalytics,
    private val sosRouter: SosRouter,
    private val childLocationsProvider: ChildLocationsProvider,
) : BasePresenter<SosView>(dependency) {

    /**
     * Null when args.childId matches no child; then the view is not updated and SOS is turned off.
     */
    private val child: Child? = childrenInteractor
        .findChild(args.childId)

    init {
        sosAnalytics.trackOpen(
            args.childId,
            child?.deviceUid ?: "",
        )
    }

    override fun attachView(view: SosView) {
        super.attachView(view)

        showSosState()
    }

    private fun showSosState() {
        val currentChild = child
        // Without a view every view?.run yields null, so even the elvis fallback ends null and
        // shown is null.
        val shown = if (currentChild != null) {
            view?.setChild(currentChild)
            childLocationsProvider.getLocation(currentChild.childId)
                ?.let {
                    view?.run { showLocation(lat = it.lastLatitude, lon = it.lastLongitude) }
                }
                ?: run {
                    view?.run { showNoLocation() }
                }
        } else {
            null
        }
        // Nothing could be shown (no child or no view): leave SOS mode
        if (shown == null) {
            turnOffSosMode()
        }
    }

    private fun turnOffSosMode() {
        viewModelScope.launch {
            val result = sosInteractor.turnOffSos(args.childId)
            if (result.isSuccess) {
                sosNotificationSoundManager.stop()
                sosRouter.dismissSosFromBack()
            }
            // Checked apart from isSuccess; a failed result shows the generic error toast.
            val exception = result.exceptionOrNull()
            if (exception != null) {
                toastManager.show(R.string.sos_parent_app_error_common)
            }
        }
    }

}
