/*
 * Relays each disallow-intercept flag to an optional target and can be passed as a (Boolean) ->
 * Unit callback; with no target set, calls do nothing.
 */
package unnamed

/**
 * Forwards disallow-intercept requests to the current [InterceptTarget], if any.
 */
internal class InterceptionListener : (Boolean) -> Unit {
    private var target: InterceptTarget? = null

    fun dispatchDisallowIntercept(disallowIntercept: Boolean) {
        target?.requestDisallowIntercept(disallowIntercept)
    }

    fun setTarget(target: InterceptTarget?) {
        this.target = target
    }

    override fun invoke(disallowIntercept: Boolean) {
        dispatchDisallowIntercept(disallowIntercept)
    }
}
