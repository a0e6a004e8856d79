/*
 * Overrides xu2 so that O0 returns true and Y0 builds a fresh DelegatingWrapper.
 */
package unnamed

internal class DelegatingWrapper(delegate: TypeBase) : xu2(delegate) {
    override fun O0(): Boolean = true

    override fun Y0(delegate: TypeBase): DelegatingWrapper {
        return DelegatingWrapper(delegate)
    }
}
