package unnamed

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import kotlin.jvm.JvmStatic

/**
 * Controls the [StateRegistry] of the given [SavedStateHost].
 */
class SavedStateRestarter private constructor(private val owner: SavedStateHost) {

    /**
     * Registry to perform restorations of saved state bundles from and to.
     */
    val registry: StateRegistry = StateRegistry()

    private var attached = false


    /**
     * Attaches the registry to the owner's lifecycle.
     *
     * @exception IllegalStateException if the owner is not at the INITIALIZED state.
     */
    fun attach() {
        val lifecycle = owner.lifecycle
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }
        // The Recreator is given to the lifecycle before the registry attaches to it.
        lifecycle.a(Recreator(owner))
        registry.performAttach(lifecycle)
        // Set only after both steps succeed, so a failed state check leaves restore free to try
        // attach again.
        attached = true
    }

    /**
     * Restores the registry from the given bundle, attaching it first if needed.
     *
     * @param savedState The bundle to restore from
     * @exception IllegalStateException if the owner's lifecycle has already reached STARTED
     *
     * @see .save
     */
    fun restore(savedState: Bundle?) {
        // Lazy attach lets restore work without an earlier attach call, but it then still requires
        // the INITIALIZED state.
        if (!attached) {
            attach()
        }
        val lifecycle = owner.lifecycle
        // Restore is allowed only in states below STARTED. A null bundle is passed straight to
        // performRestore.
        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "performRestore cannot be called when owner is " + lifecycle.currentState
        }
        registry.performRestore(savedState)
    }

    /**
     * Saves the state of the registry to a given [Bundle].
     *
     * @param outBundle The destination into which to save the state of the registry.
     *
     * @see .restore
     */
    fun save(outBundle: Bundle) {
        // Unlike restore, saving makes no lifecycle or attach checks.
        registry.performSave(outBundle)
    }

    companion object {

        /**
         * A factory for creating [SavedStateRestarter] instances of the given owner.
         *
         * @return A new instance of [SavedStateRestarter].
         */
        @JvmStatic
        fun create(owner: SavedStateHost): SavedStateRestarter =
            SavedStateRestarter(owner)
    }

}
