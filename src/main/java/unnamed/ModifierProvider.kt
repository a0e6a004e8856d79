/*
 * Supplies an ImageLoader through a method named getModifier.
 */
package unnamed

interface ModifierProvider {
    fun getModifier(): ImageLoader
}
