package unnamed

import org.nordatra.family.parent.Child

/**
 * The family code screen's ways on as FamilyConnectRouterImpl names them; they are the ones its screen
 * ([FamilyConnectRouter]) and the success screens ([ChildrenListener]) ask for under their own names.
 */
interface FamilyConnectNavigation : FamilyConnectRouter, ChildrenListener {
    /** The family is joined: the success screen. */
    fun toSuccessScreen()

    /** The success screen is left: on to the family's children. */
    fun onDismiss(children: List<Child>)

    /** How to find the family code: its instructions. */
    fun openInstructions()

    /** Back out of the family code screen. */
    fun closeFlow()

    override fun openNext() = toSuccessScreen()

    override fun onChildrenChanged(children: List<Child>) = onDismiss(children)

    override fun openFamilyCode() = openInstructions()

    override fun close() = closeFlow()
}
