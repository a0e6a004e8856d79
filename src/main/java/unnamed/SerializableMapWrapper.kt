/*
 * Serializes any map as a flag byte, an entry count and alternating key and value objects. On
 * reading it rebuilds the map and substitutes it for the wrapper. Only a flag value of 0 is
 * accepted.
 */
package unnamed

import java.io.Externalizable
import java.io.InvalidObjectException
import java.io.ObjectInput
import java.io.ObjectOutput

private class SerializableMapWrapper : Externalizable {
    private var map: Map<*, *>

    /**
     * Externalizable deserialization calls this no-argument constructor before readExternal, so it
     * must exist.
     */
    constructor() {
        map = emptyMap<Any, Any>()
    }

    internal constructor(map: Map<*, *>) : this() {
        this.map = map
    }

    // the wrapped map replaces this wrapper once deserialized
    private fun readResolve(): Any = map

    override fun readExternal(input: ObjectInput) {
        when (val flags = input.readByte().toInt()) {
            0b0 -> {
                // The range 0..Int.MAX_VALUE admits every non-negative Int, so only negative sizes
                // are rejected.
                val size = when (val size = input.readInt()) {
                    in 0..Int.MAX_VALUE -> size
                    else -> throw InvalidObjectException("Illegal size value: $size.")
                }
                // Entries are read in the order writeExternal wrote them, and a duplicate key
                // keeps its last value.
                map = buildMap<Any?, Any?>(size) {
                    repeat(size) {
                        put(input.readObject(), input.readObject())
                    }
                }
            }
            else -> throw InvalidObjectException("Unsupported flags value: $flags")
        }
    }

    override fun writeExternal(output: ObjectOutput) {
        output.writeByte(0) // flags
        output.writeInt(map.size)
        for ((key, value) in map) {
            output.writeObject(key)
            output.writeObject(value)
        }
    }

    internal companion object SerializableMapCompanion
}
