/*
 * Marker type that makes its implementers Java-serializable.
 */
package unnamed

import java.io.Serializable

interface SerializableMarker : Serializable
