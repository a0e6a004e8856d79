/*
 * Serializes a JsonArray as a list of JsonElement values, using the list serializer in both
 * directions and wrapping each decoded list back into a JsonArray.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElementSerializer

public object JsonArraySerializer : KSerializer<JsonArray> {
    /**
     * Keeps the list descriptor's structure and element descriptors but reports JsonArray's own
     * serial name.
     */
    private object JsonArrayDescriptor : SerialDescriptor by ListSerializer(JsonElementSerializer).descriptor {
        override val serialName: String = "kotlinx.serialization.json.JsonArray"
    }

    override val descriptor: SerialDescriptor = JsonArrayDescriptor
    override fun deserialize(decoder: Decoder): JsonArray {
        z46.b(decoder)
        return JsonArray(ListSerializer(JsonElementSerializer).deserialize(decoder))

    }
    override fun serialize(encoder: Encoder, value: JsonArray) {
        z46.c(encoder)
        ListSerializer(JsonElementSerializer).serialize(encoder, value)
    }
}
