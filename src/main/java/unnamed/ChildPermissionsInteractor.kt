/*
 * Waits until the given child has either produced a location or passed a permission check, then
 * completes. It merges two RxJava streams and finishes on whichever emits first. The permission
 * stream first requires the child's warnings to be set, then refreshes and reads the warnings, and
 * rejects empty results or a missing geo permission.
 */
package unnamed

internal class ChildPermissionsInteractor(
    private val warningsInteractor: WarningsInteractor,
    private val childLocationsProvider: ChildLocationsProvider,
    private val childrenInteractor: ChildrenInteractor,
) {

    companion object

    fun observePermissions(childId: String): Completable {
        // The first child value is only accepted once warningsWereSet is true. Otherwise the
        // thrown exception feeds retryWhen, so the child is read again instead of the flow ending.
        val warningsObservable = childrenInteractor.observeChild(childId).firstOrError()
            .doOnSuccess { child ->
                if (!child.warningsWereSet) {
                    throw Exception("Permissions flow not started")
                }
            }
            .toObservable()
            .retryWhen(1000L, 18L, true)
            .flatMap {
                // This step only runs after the child check passes. Each retry repeats both the
                // refresh and the read, so getWarnings always sees the result of the latest
                // refreshWarnings.
                warningsInteractor
                    .refreshWarnings(childId).toSingle { }
                    .doOnSuccess {
                        val permissions = warningsInteractor.getWarnings(childId)

                        Logger.tag("ChildPermissionsInteractor").log("Warnings - $permissions")

                        // An empty warning list counts as a failure, just as a missing geo
                        // permission does. Both trigger this stream's own retryWhen.
                        if (permissions.isEmpty() || warningsInteractor.isGeoPermissionMissing(childId)) {
                            throw Exception("No geo permissions")
                        }
                    }
                    .toObservable()
                    .retryWhen(1000L, 60L)
            }

        // Each location is mapped to the logger call's result. Only the fact that a location
        // arrived matters downstream, not its value.
        val locationObservable = childLocationsProvider
            .observeLocations(childId = childId, timeout = 500)
            .map {
                Logger.tag("ChildPermissionsInteractor").log("Location $it")
            }

        // With take(1), the first emission from either stream completes the Completable and
        // disposes the other stream. If either stream errors before anything is emitted, merge
        // ends the Completable with that error.
        return Observable
            .merge(
                locationObservable,
                warningsObservable.doOnNext {
                    Logger.tag("ChildPermissionsInteractor").log("Permission")
                }
            )
            .take(1)
            .ignoreElements()
    }
}
