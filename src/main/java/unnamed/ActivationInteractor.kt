/*
 * Activates a consumer id by reusing a stored token or fetching one through the id source, then
 * records the id in the options repository. getActivationState sorts the same stored id and token
 * into states without side effects. getActivationSignal exposes the subject that fires each time
 * stored options are cleared before a fresh fetch.
 */
package unnamed

class ActivationInteractor(
	private val connectionOptionsRepository: ConnectionOptionsRepository,
	private val jwtTokenProvider: ExternalIdSource,
	private val activateScheduler: Scheduler
) {
	private val activatedSubject: SignalSubject<Unit> = SignalSubject.create()

	fun activate(consumerId: String): Single<String> {
		// Deferred so that the repository is read when a subscriber subscribes, and that read runs
		// on activateScheduler.
		return Single.defer {
			Logger.tag("ActivationInteractor").log("activate")
			if (connectionOptionsRepository.consumerId() == null) {
				jwtTokenProvider.findByExternalId(consumerId).doOnSuccess(Consumer {
					connectionOptionsRepository.saveConsumerId(consumerId)
				})
			} else if (connectionOptionsRepository.consumerId() != consumerId) {
				// Clearing comes before the signal, so listeners see emptied options; the id is
				// saved only after the fetch succeeds.
				connectionOptionsRepository.clear()
				activatedSubject.onNext(Unit)
				jwtTokenProvider.findByExternalId(consumerId).doOnSuccess(Consumer {
					connectionOptionsRepository.saveConsumerId(consumerId)
				})
			} else {
				connectionOptionsRepository.token()?.let { accessKey ->
					Single.just(accessKey)
				} ?: run {
					connectionOptionsRepository.clear()
					activatedSubject.onNext(Unit)
					jwtTokenProvider.findByExternalId(consumerId).doOnSuccess(Consumer {
						connectionOptionsRepository.saveConsumerId(consumerId)
					})
				}
			}
		}.subscribeOn(activateScheduler)
	}

	fun getActivationState(consumerId: String): ActivationState {
		return if (connectionOptionsRepository.consumerId() == null) {
			ActivationState.DEACTIVATED
		} else if (connectionOptionsRepository.consumerId() != consumerId) {
			ActivationState.ACTIVATED_TO_ANOTHER_CONSUMER_ID
		} else {
			if (connectionOptionsRepository.token() == null) {
				ActivationState.ACTIVATING
			} else {
				ActivationState.ACTIVATED
			}
		}
	}

	fun getActivationSignal(): Observable<Unit> {
		return activatedSubject
	}

	companion object {
	}
}
