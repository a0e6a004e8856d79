package unnamed

import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.nordatra.family.parent.Child

class FamilyExternalDataProviderImpl(
    private val childStateProvider: ChildStateProvider,
    private val childrenInteractor: ChildrenInteractor,
    private val childrenUtils: ChildrenUtils
) : ExternalDataProvider {

    override suspend fun getPin(
        childId: String,
        locations: ChildLocationsEvent.ChildLocationUpdate
    ): PinPathMapObject? {
        // When no child matches childId, the child from childrenUtils is used instead, and its
        // childId keys both the scope and the state lookup below.
        val details = childrenInteractor.getChildById(childId) ?: childrenUtils.getChild()
        val child = details
        // The scope is keyed by child id, so each child gets its own marker factory and avatar
        // loader, created on first use and reused after.
        val scope = KoinContext.get()
            .getOrCreateScope(child.childId, typeQualifier<Child>())
        val markerBuilder = scope.get<ChildMarkerFactory>()
        val avatarLoader = scope.get<ChildAvatarLoader>()

        val details2 = child
        // No state within the one-second timeout, or an error, means no pin for this update.
        val childState = getChildState(details2.childId) ?: return null

        val buildMarkerModel = markerBuilder.buildMarkerModel(
            avatarLoader.loadAvatar(child), locations,
            childState, false, Marker.MarkerColor.BLUE
        )
        return PinPathMapObject("map_family_pingo",
            buildMarkerModel.center,
            buildMarkerModel.points,
            buildMarkerModel.sizeOne,
            buildMarkerModel.bitmapOne,
            buildMarkerModel.sizeTwo,
            buildMarkerModel.bitmapTwo,
            buildMarkerModel.sizeFour,
            buildMarkerModel.bitmapFour,
            buildMarkerModel.sizeThree,
            buildMarkerModel.bitmapThree,
            buildMarkerModel.track.length,
            buildMarkerModel.track.duration,
            buildMarkerModel.isRealTime,
            emptyList(),
            0,
            null
        )
    }

    // Waits for the first child state within one second; any error resumes with null.
    private suspend fun getChildState(childId: String) =
        suspendCancellableCoroutine<LocationState?> { continuation ->
            val call =
                childStateProvider.getChildState(childId).timeout(1, TimeUnit.SECONDS).subscribeOn(
                    Schedulers3.io())
                    .take(1)
                    .subscribe(object : Consumer<LocationState> {
                        // take(1) completes the stream after the first value, so resume runs once
                        // and the error consumer cannot resume a second time.
                        override fun accept(it: LocationState) {
                            continuation.resume(it)
                        }

                    }, Consumer<Throwable> { _ ->
                        continuation.resume(null)
                    })

            // Disposing on cancellation stops the subscription once the caller stops waiting.
            continuation.invokeOnCancellation {
                call.dispose()
            }
        }
}
