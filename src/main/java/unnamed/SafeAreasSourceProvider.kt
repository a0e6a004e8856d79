package unnamed

/**
 * What the parent touched last on the safe areas sheet (the add button, a notification switch), so
 * that the locked-function dialog and its purchase report where they came from.
 */
class SafeAreasSourceProvider {
    var source: String? = null
}
