/*
 * Fronts ChildRepository for child operations: most methods forward straight to the repository,
 * while read helpers filter the repository's current list in memory. Approved-only queries
 * (summary, ids, platform checks, hasChildren) all go through getApprovedChildren, which re-reads
 * the repository on every call. Force-update paths call fetchChildren and react to failure
 * differently: a Boolean, a fallback list, or a background launch. Several entry points log the
 * calling stack frame for tracing.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.family.parent.Child

class ChildrenInteractorImpl(private val repository: ChildRepository, private val childrenAvatarMigrator: ChildPhotoUploader) : ChildrenInteractor {

    /**
     * Private scope used only by forceUpdateAsync; nothing in this class cancels it, so launched
     * fetches outlive the call that started them.
     */
    private val scope = CoroutineScope(Presets.secondary)
    /**
     * Formats a fixed stack frame of the current thread as file.method:line for log lines; yields
     * null when the stack is shorter than five frames.
     */
    private val Any.callerInfo: String?
        get() = Thread.currentThread().stackTrace.getOrNull(4)?.let { "${it.fileName}.${it.methodName}:${it.lineNumber}" }

    /**
     * Runs the upload on Presets.secondary instead of the suspending caller's dispatcher.
     */
    override suspend fun writeAvatarToStorage(childId: String, bitmap: Bitmap) = withContext(Presets.secondary) {
        childrenAvatarMigrator.uploadPhoto(childId, bitmap)
    }

    override fun setParentName(childId: String, parentName: String, callback: (() -> Unit)?) {
        repository.linkParent(childId, parentName, callback)
    }

    override fun setTodoPoint(child: Child, todoPoint: Int) {
        repository.addTodoPoints(child, todoPoint)
    }

    override fun setChildSetting(childId: String, key: String, value: String) {
        repository.saveChildSetting(childId, key, value)
    }

    override fun getChildState(childId: String): en1 {
        return repository.removeChild(childId)
    }

    override fun resetTodoPoint(child: Child, todoPoint: Int) {
        repository.removeTodoPoints(child, todoPoint)
    }

    override fun updateChild(child: Child, name: String?, gender: String?): en1 {
        Logger.tag("ChildrenInteractor").log("updateChild")
        // A null name or gender keeps the child's current value, falling back to an empty string
        // if that is null too; e.g. updateChild(c, null, "f") sends c.name (or "") with "f".
        return repository.updateChildProfile(
            child,
            name ?: child.name.orEmpty(),
            gender ?: child.gender.orEmpty(),
        )
    }

    override fun getChildren(): List<Child> {
        return repository.getChildren()
    }

    override fun observeChildrenWithPeriodicUpdate(periodMs: Long): ed8<List<Child>> {
        // Captured before logging so the log line names who asked for the stream.
        val caller = callerInfo
        Logger.tag("ChildrenInteractor").log("observeWithPeriodicalUpdate $periodMs caller: $caller")
        return repository.observeChildrenPeriodically(periodMs)
    }

    override fun forceUpdateAsync() {
        val caller = callerInfo
        Logger.tag("ChildrenInteractor").log("forceUpdate caller: $caller")
        // The returned list is discarded, and forceUpdateAndGet catches its own failures, so a
        // failed fetch never surfaces from here.
        scope.launch {
            forceUpdateAndGet()
        }
    }

    @SuppressLint("CheckResult")
    override fun forceUpdateSync(): Boolean {
        val caller = callerInfo
        Logger.tag("ChildrenInteractor").log("forceUpdateSyncWithBooleanResult caller: $caller")
        // Any exception from the fetch maps to false; otherwise the result is true, whatever the
        // fetch returned.
        return try {
            repository.fetchChildren().e()
            true
        } catch (_: Exception) {
            false
        }
    }

    override fun observeChild(childId: String): sb7<Child> {
        return repository.getChild(childId)
    }

    override fun observeChildren(): ed8<List<Child>> {
        val caller = callerInfo
        Logger.tag("ChildrenInteractor").log("observe caller: $caller")
        return repository.observeChildren()
    }

    override fun getNonQueryChildren(): List<Child> {
        // Works on all children, approved or not, dropping only entries flagged isQuery.
        return getChildren().filter { !it.isQuery }
    }

    /**
     * При ошибке загрузки вернет текущий список детей
     */
    override fun forceUpdateAndGet(): List<Child> {
        val caller = callerInfo
        Logger.tag("ChildrenInteractor").log("forceUpdate caller: $caller")
        return try {
            // The !! turns a null fetch result into an exception, which the catch below also
            // handles by returning the cached list.
            repository.fetchChildren().e()!!
        } catch (e: Exception) {
            Logger.tag("ChildrenInteractor").error(e)
            getChildren()
        }
    }

    override fun removeChild(child: Child): en1 {
        Logger.tag("ChildrenInteractor").log("removeChild")
        // Removes by child.id, the same relation id that findChildByRelation matches, not by
        // childId.
        return repository.removeRelation(child.id)
    }

    override fun findChildByRelation(relationId: String): Child? {
        return getChildren().find { it.id == relationId }
    }

    override fun getChildrenSummary(): String {
        return buildString {
            // Count followed by device types in parentheses; e.g. two approved children with types
            // X and Y give "2(X, Y)", and none gives "0()".
            append(getApprovedChildren().size)
            append(getApprovedChildren().joinToString(", ", "(", ")", transform = ChildDeviceTypeExtractor))
        }
    }

    override fun getChildIds(): List<String?> {
        // Only approved children contribute, and the element type admits null ids.
        return getApprovedChildren().map { it.childId }
    }

    override fun observeChanged(): ed8<Boolean> {
        val caller = callerInfo
        Logger.tag("ChildrenInteractor").log("observeChanged caller: $caller")
        // AlwaysTrueFilter ignores the list content and returns true for every input.
        return repository.observeChildren()
            .j0(AlwaysTrueFilter)
    }

    override fun findChild(childId: String): Child? {
        // Matches childId, unlike findChildByRelation, and searches every child, approved or not.
        return getChildren().find { it.childId == childId }
    }

    override fun hasAndroidChildren(): Boolean {
        return getApprovedChildren().any { it.isAndroid }
    }

    override fun hasIOSChildren(): Boolean {
        return getApprovedChildren().any { it.isIOS }
    }

    /**
     * Re-read on each call, so results always reflect the repository's current list; unapproved
     * children are excluded.
     */
    override fun getApprovedChildren(): List<Child> = repository.getChildren().filter { it.isApproved }

    override fun hasChildren(): Boolean {
        return getApprovedChildren().any()
    }
}
