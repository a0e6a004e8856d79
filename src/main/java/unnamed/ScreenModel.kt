/*
 * Exposes a Json state and BaseSerializable events on top of the decoder interfaces.
 */
package unnamed

interface ScreenModel : Decoder, CompositeDecoder {
    val state: Json
    val events: BaseSerializable
}
