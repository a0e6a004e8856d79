package unnamed

import org.nordatra.family.parent.Child

/** Runs onOpen when the child may be opened now (offers or checks may come first). */
interface ChildOpenGate {
    fun open(child: Child, source: String?, onOpen: () -> Unit)
}
