/*
 * Sets one safe zone's notify flag and emits screen state twice: first from a locally edited copy,
 * then from the repository after the change is saved.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<PlacesScreenModel>.changeNotify(interactor: PlacesInteractor, repository: PlacesRepository, childId: String, time: Long, notify: Boolean, dispatcher: CoroutineDispatcher) {
    Logger.tag("PlacesInteractor").debug("changeNotify $time $notify")
    val items = (repository.getSafeZones(childId) + repository.getStopPlaces(childId)).map {
        if (it is FeatureSource.SafeZone) {
            // A zone is matched when its id equals time; everything else passes through unchanged.
            if (it.id == time) it.copy(notify = notify) else it
        } else {
            it
        }
    }
    interactor.process(this, dispatcher, items)
    repository.changeNotify(childId, time, notify)
    val items2 = repository.getSafeZones(childId) + repository.getStopPlaces(childId)
    interactor.process(this, dispatcher, items2)
}
