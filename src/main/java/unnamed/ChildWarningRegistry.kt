/*
 * Extends WarningsInteractor with per-child warning registration and per-type registration.
 */
package unnamed

interface ChildWarningRegistry : WarningsInteractor {
    fun addWarning(childId: String, warning: ScreenWarning): en1
    fun removeChild(childId: String)

    fun addType(type: WarningType)
    fun removeType(type: WarningType)
}
