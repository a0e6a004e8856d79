/*
 * Carries out the children domain operations by passing streams, edits, removals and refreshes to
 * ChildrenRepository. Its queries are built from the repository's synchronous getChildren
 * snapshot. Most of those queries look only at approved children and pass them to
 * WatchWithLicenseChecker for license answers. Observation and forced-update calls are logged to
 * Timber, tagged with the caller's location read from the current stack trace. The sync variants
 * block the calling thread on the repository's Single or Maybe.
 */
package org.nordatra.parent.impl.domain

import io.reactivex.Completable
import io.reactivex.Observable

import timber.log.Timber

import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.WatchWithLicenseChecker
import org.nordatra.family.parent.trash.ChildrenCoordAndWarningsResponse

class ChildrenInteractorImpl(
    private val repository: ChildrenRepository,
    private val watchWithLicenseChecker: WatchWithLicenseChecker
) : ChildrenInteractor {

    override fun observeChanged(): Observable<Boolean> {
        Timber.tag("ChildrenInteractor").d("observeChanged caller: $caller")
        // Every emitted list is mapped to true, so subscribers learn that an emission happened but
        // not its content.
        return repository.observe().map { true }
    }

    override fun observe(): Observable<List<Child>> {
        Timber.tag("ChildrenInteractor").d("observe caller: $caller")
        return repository.observe()
    }

    override fun observeNewValue(): Observable<List<Child>> {
        Timber.tag("ChildrenInteractor").d("observeNewValue caller: $caller")
        return repository.observeNewValue()
    }

    override fun observeWithPeriodicalUpdate(periodMs: Long): Observable<List<Child>> {
        Timber.tag("ChildrenInteractor").d("observeWithPeriodicalUpdate $periodMs caller: $caller")
        return repository.observeWithPeriodicalUpdate(periodMs)
    }

    override fun removeChild(child: Child): Completable {
        Timber.tag("ChildrenInteractor").d("removeChild")
        return repository.removeChild(child.id)
    }

    override fun updateChild(child: Child, name: String?, photo: String?, gender: String?): Completable {
        Timber.tag("ChildrenInteractor").d("updateChild")
        // A null name or gender falls back to the child's current value, then to an empty string.
        // A null photo always becomes empty and never keeps the current photo. Example: (child,
        // null, null, "m") where child.name is "Ann" sends "Ann", "", "m".
        return repository.updateChild(child, name ?: child.name ?: "", photo ?: "", gender ?: child.gender ?: "")
    }

    override fun getChildrenWithRelations(): Map<String, Child> {
        // Keys are relation ids (Child.id); if two children share an id, toMap keeps the later
        // one.
        return repository.getChildren().map { it.id to it }.toMap()
    }

    override fun getChildren(): List<Child> {
        return repository.getChildren()
    }

    override fun getApprovedChildren(): List<Child> {
        return repository.getChildren().filter { it.isApproved }
    }

    override fun getApprovedChildrenIds(): List<String> {
        // Approved children whose childId is null are left out.
        return getApprovedChildren().mapNotNull { it.childId }
    }

    override fun getChildByRelationId(relationId: String): Child? {
        // This matches on relation id (id), while getChildById matches childId; the first match
        // wins.
        return getChildren().firstOrNull { it.id == relationId }
    }

    override fun getChildById(childId: String): Child? {
        return getChildren().firstOrNull { it.childId == childId }
    }

    override fun hasWatchWithLicence(): Boolean {
        return getApprovedChildren().any { watchWithLicenseChecker.check(it)}
    }

    override fun isChildWatchHasLicense(childId: String): Boolean {
        // An unapproved or unknown childId returns false without calling the checker.
        return getApprovedChildren().firstOrNull { it.childId == childId }?.let { watchWithLicenseChecker.check(it) } ?: false
    }

    override fun isAllWatchAndWithLicence(): Boolean {
        // all is true on an empty list, so having no approved children returns true.
        return getApprovedChildren().all { watchWithLicenseChecker.check(it) }
    }

    override fun hasAndroidConnected(): Boolean {
        return getApprovedChildren().any { it.isAndroid() }
    }

    override fun hasIOSConnected(): Boolean {
        return getApprovedChildren().any { it.isIOS() }
    }

    override fun hasWatchConnected(): Boolean {
        return getApprovedChildren().any { it.isWatch() }
    }

    override fun hasAnyConnected(): Boolean {
        return getApprovedChildren().isNotEmpty()
    }

    override fun getChildrenWithoutQuery(): List<Child> {
        return repository.getChildren().filter { !it.isQuery }
    }

    override fun getChildrenInfoForSupport(): String {
        // The approved list is read twice, so the count and the types come from two separate
        // snapshots. Example: two approved children with types "x" and null give "2(x, )".
        val deviceTypes = getApprovedChildren().joinToString(prefix = "(", postfix = ")") { it.deviceType.orEmpty() }
        return "${getApprovedChildren().size}$deviceTypes"
    }

    override fun removeTodoPointsFromChild(child: Child, todoPoint: Int) {
        repository.removeTodoPointsFromChild(child, todoPoint)
    }

    override fun addTodoPointsToChild(child: Child, todoPoint: Int) {
        repository.addTodoPointsToChild(child, todoPoint)
    }

    override fun updateExactRoute(child: Child) {
        repository.updateExactRoute(child)
    }

    override fun lastRawCoordAndWarnings(): ChildrenCoordAndWarningsResponse? {
        return repository.lastRawCoordAndWarnings()
    }

    override fun forceUpdate() {
        Timber.tag("ChildrenInteractor").d("forceUpdate caller: $caller")
        // Calls update without subscribing to or waiting on the returned Single.
        repository.update()
    }

    override fun forceUpdateSync(): List<Child> {
        Timber.tag("ChildrenInteractor").d("forceUpdate caller: $caller")
        // blockingGet blocks until update emits and rethrows its error, so callers should stay off
        // the main thread.
        return repository.update().blockingGet()
    }

    override fun forceUpdateOnlyLocationAndWarningsSync(childId: String): Child? {
        // An empty Maybe makes blockingGet return null.
        return repository.updateOnlyLocationAndWarnings(childId).blockingGet()
    }

    override fun forceUpdateSyncWithBooleanResult(): Boolean {
        Timber.tag("ChildrenInteractor").d("forceUpdateSyncWithBooleanResult caller: $caller")

        // Any Exception thrown by the blocking update becomes false, and the refreshed list is
        // discarded.
        return try {
            repository.update().blockingGet()
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun updateOnlySettings(childId: String): Completable {
        return repository.updateOnlySettings(childId)
    }

    /**
     * Reads stack frame 4 as the location that called the public method and formats it as
     * file.method:line. A stack with five frames or fewer gives null, which the log prints as
     * null.
     */
    private val caller: String?
        get() =
            Thread.currentThread().stackTrace.takeIf { it.size > 4 }?.get(4)?.let { "${it.fileName}.${it.methodName}:${it.lineNumber}" }
}
