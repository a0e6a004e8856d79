/*
 * A Visibility whose name and visibility come from a wrapped VisibilityImpl, the latter converted
 * through Visibilities.toDescriptorVisibility.
 */
package unnamed

abstract class DelegatedDescriptor(
        delegate: VisibilityImpl
): Visibility() {

    private val myDelegate = delegate

    override fun getDelegate(): VisibilityImpl = myDelegate

    override fun getName(): String = getDelegate().name

    override fun getVisibility(): Visibility = Visibilities.toDescriptorVisibility(getDelegate().visibility)

}
