/*
 * Decodes a kotlinx JsonElement tree into a typed value by choosing the library's internal tree
 * decoder that matches the element's shape. A second entry point decodes a JsonObject for a
 * polymorphic type whose type key is the given discriminator name.
 */
package unnamed

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonLiteral
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.internal.JsonPrimitiveDecoder
import kotlinx.serialization.json.internal.JsonTreeDecoder
import kotlinx.serialization.json.internal.JsonTreeListDecoder

/**
 * Objects go to JsonTreeDecoder, arrays to JsonTreeListDecoder, and literals or JsonNull to
 * JsonPrimitiveDecoder; JsonNull is itself a JsonPrimitive, so the cast holds for both.
 */
fun <T> decodeFromJsonElement(json: Json, element: JsonElement, deserializer: DeserializationStrategy<T>): T =
    when (element) {
        is JsonObject -> JsonTreeDecoder(json, element)
        is JsonArray -> JsonTreeListDecoder(json, element)
        is JsonLiteral, JsonNull -> JsonPrimitiveDecoder(json, element as JsonPrimitive)
    }.decodeSerializableValue(deserializer)

/**
 * Passing the discriminator with the deserializer's descriptor lets the decoder read the type key
 * from the object before decoding the rest.
 */
fun <T> Json.decodeDiscriminated(discriminator: String, element: JsonObject, deserializer: DeserializationStrategy<T>): T =
    JsonTreeDecoder(this, element, discriminator, deserializer.descriptor).decodeSerializableValue(deserializer)
