/*
 * When the new variant is on, subscribes to the permission request once and keeps the Disposable
 * so that repeat calls don't add duplicate subscriptions.
 */
package unnamed

import io.reactivex.rxjava3.disposables.Disposable

class SoundAccessController(
    private val liveInteractor: RecordingController,
    private val soundExperiment: ExperimentOffersPolicy
) {

    private var subscription: Disposable? = null

    fun subscribeIfEnabled() {
        // A null or disposed subscription counts as inactive, so a later call subscribes again.
        val isActive = !( subscription==null
                || subscription?.isDisposed == true )
        if (soundExperiment.isNewVariant() && !isActive) {
            // Errors are retried three times and then logged, and emitted values are ignored.
            subscription = liveInteractor.getPermissionRequest()
                .retry(3)
                .applySchedulers()
                .subscribe(
                    {},
                    {
                        Logger.tag("notification_debug")
                            .error(it, "Can't notify children that they are able to stop sound around")           }
                )
        }
    }
}
