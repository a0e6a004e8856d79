/*
 * Declares per-child storage of screen warnings: an asynchronous save, listing warning ids,
 * dismissing by id, observing a child's warning and loading child profiles.
 */
package unnamed

interface ChildWarningRepository {

    fun saveWarning(
        childId: String,
        warning: ScreenWarning
    ): Completable

    fun getWarningIds(
        childId: String
    ): List<String>

    fun dismissWarning(
        childId: String,
        warning: String
    ): Boolean

    fun observeWarning(childId: String) : Maybe<ScreenWarning>

    fun observeChildren(): Single<List<ChildProfile>>
}
