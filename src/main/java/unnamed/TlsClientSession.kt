/*
 * Runs a TLS client handshake over the given reader and writer. Once negotiation succeeds, it
 * wraps the handshake's input and output channels together with the original socket in a
 * SecureSocket that runs in the given coroutine context.
 */
package unnamed

import io.ktor.network.tls.TLSException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.ClosedSendChannelException

public suspend fun openTLSSession(socket: TrackingView,
	input: ByteReader,
	output: ByteChannelWriter,
	config: TlsSettings,
	context: CoroutineContext): TrackingView {
	val handshake = ClientHandshake(input, output, config, context)
	try {
		handshake.negotiate()
	} catch (cause: ClosedSendChannelException) {
		val exception = TLSException(/* message = */ "Negotiation failed due to EOS", cause)
		throw exception
	}
	return SecureSocket(handshake.inputChannel, handshake.outputChannel, socket, context)
}
