package unnamed

/**
 * TLS Record
 */
class TlsMessage(

        val type: TlsType = TlsType.Handshake,

        val version: TlsVersion = TlsVersion.TLS12,


        val packet: ByteSource = ByteSource.EMPTY

)
