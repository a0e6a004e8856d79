/*
 * Draw modifier that passes each draw scope to the wrapped configurer's configure method.
 */
package unnamed

private class IndicationDrawModifier(
    private val indicationInstance: ModuleConfigurer
) : DrawModifier {
    override fun ActionCallback.draw() {
        indicationInstance.configure(this)
    }

}
