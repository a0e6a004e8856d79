/*
 * Maps an incoming Intent to a SerializableMarker, or to null.
 */
package unnamed

import android.content.Intent

interface IntentMapper {
    fun mapIntent(fromIntent: Intent): SerializableMarker?
}
