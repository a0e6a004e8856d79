/*
 * Marker interface: a ModifierNode that adds no members of its own.
 */
package unnamed

internal interface ExtensionSource : ModifierNode
