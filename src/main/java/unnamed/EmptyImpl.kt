/*
 * Provides a memberless EmptyMarker implementation; instances carry only the marker type.
 */
package unnamed

class EmptyImpl: EmptyMarker
