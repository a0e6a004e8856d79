/*
 * Extends ModifierNodeProvider with an ActionCallback-scoped perform hook and an optional
 * user-activity callback.
 */
package unnamed

interface ContentListener : ModifierNodeProvider {
    fun ActionCallback.perform()

    fun onUserActivity() = Unit
}
