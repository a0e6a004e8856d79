/*
 * Protects records with a cipher suite and key material, keeping separate write and read counters.
 * Encrypting writes each record's sequence number as a long through cipherLoop. Decrypting reads a
 * leading long as the record IV and passes it with the read counter.
 */
package unnamed

class RecordCipher(private val suite: CipherSuite, private val keyMaterial: ByteArray) : RecordProtection {
    // Sequence numbers of both directions

    private var writeSequence = 0L
    private var readSequence = 0L

    override fun encrypt(record: TlsMessage): TlsMessage {
        val packet = record.packet
        val plaintextLength = packet.remaining
        // Post-increment: the first record written uses 0, and the next uses 1.
        val sequence = writeSequence++
        val cipher = RecordCiphers.encryptCipher(suite, keyMaterial, record.type, plaintextLength.toInt(), sequence, sequence)
        val decrypted = packet.cipherLoop(cipher) { writeLong(sequence) }

        return TlsMessage(record.type, record.version, decrypted)
    }

    override fun decrypt(record: TlsMessage): TlsMessage {
        val packetSize = record.packet.remaining.toInt()
        val recordIv = record.packet.readLong()
        // The sequence is captured before the increment so the cipher uses the value this record
        // used.
        val sequence = readSequence
        val cipher = RecordCiphers.decryptCipher(suite, keyMaterial, record.type, packetSize, recordIv, sequence)
        val decrypted = record.packet.cipherLoop(cipher)
        // The counter advances only after cipherLoop returns, so a record that throws does not
        // consume a number.
        readSequence++
        return TlsMessage(record.type, packet = decrypted)
    }
}
