package org.nordatra.geo.network.data.source.remote.mapper

import java.nio.ByteBuffer

import org.nordatra.geo.network.data.source.remote.model.SocketCommand
import org.nordatra.geo.network.data.source.remote.model.SocketData

/**
 * Reads a binary frame as SocketData writes it: header length, command id, status and sequence
 * (shorts), three longs, then the payload after the header.
 */
class SocketDataMapper {

    fun map(bytes: ByteArray): SocketData {
        val buffer = ByteBuffer.wrap(bytes)
        val headerLength = buffer.short
        val command = buffer.short.let { id -> SocketCommand.fromId(id) ?: throw IllegalArgumentException("Unknown command $id") }
        val status = buffer.short
        val sequence = buffer.short
        val optional1 = buffer.long
        val optional2 = buffer.long
        val optional3 = buffer.long
        val payload = if (bytes.size > headerLength) bytes.copyOfRange(headerLength.toInt(), bytes.size) else null
        return SocketData(command, payload, headerLength, status, sequence, optional1, optional2, optional3)
    }
}
