/*
 * Sealed base whose subclasses give a minimum and a maximum width for a Layer.
 */
package unnamed

sealed class CompositionWidths {
    abstract fun getMinWidth(composition: Layer): Float

    abstract fun getMaxWidth(composition: Layer): Float
}
