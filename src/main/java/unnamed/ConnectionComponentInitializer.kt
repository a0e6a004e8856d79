/*
 * Factory function object handed to lazy to build a new ConnectionComponent.
 */
package unnamed

object ConnectionComponentInitializer : () -> ConnectionComponent {
    override fun invoke() = ConnectionComponent()
}
