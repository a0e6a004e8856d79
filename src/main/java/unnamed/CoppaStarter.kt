package unnamed

import org.nordatra.family.parent.Child

/** Starts the COPPA consent flow when the user needs it. */
interface CoppaStarter {
    fun startIfNeeded()

    /** Asks for the consent for [child] when it still needs it; otherwise [onCompleted] runs at once. */
    fun start(child: Child, groupId: String? = null, onCompleted: () -> Unit)
}
