/*
 * A Lifecycle that is always RESUMED. Adding an observer immediately runs its callbacks against a
 * fixed owner, and removing one does nothing.
 */
package unnamed

import androidx.lifecycle.Lifecycle

internal object GlobalLifecycle : Lifecycle() {

    private val owner = object : so6 {
        override val lifecycle: GlobalLifecycle
            get() = GlobalLifecycle
    }

    override val currentState = Lifecycle.State.RESUMED

    override fun a(observer: ro6) {
        // Any other observer type fails here with IllegalArgumentException.
        require(observer is br2) {
            "$observer must implement androidx.lifecycle.DefaultLifecycleObserver."
        }
        with(observer) {
            // The three callbacks run once each, in this order, with the shared owner.
            C(owner)
            f(owner)
            m(owner)
        }
    }

    override fun d(observer: ro6) {}

    override fun toString(): String = "coil.request.GlobalLifecycle"
}
