/*
 * Serializes kotlin.time.Duration as an ISO-8601 string; the file-level suppression allows the
 * internal PrimitiveSerialDescriptor factory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.time.Duration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PrimitiveSerialDescriptor

object DurationSerializer : KSerializer<Duration> {

	override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
		serialName = "kotlin.time.Duration",
		kind = PrimitiveKind.STRING
	)

	/**
	 * A malformed string makes parseIsoString throw, failing the decode.
	 */
	override fun deserialize(decoder: Decoder) = Duration.parseIsoString(decoder.decodeString())

	/**
	 * For example, 90 seconds is written as PT1M30S.
	 */
	override fun serialize(encoder: Encoder, value: Duration) =
		encoder.encodeString(value.toIsoString())
}
