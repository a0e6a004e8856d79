/*
 * Caps open client sockets both overall and per remote address. connect takes a slot from the
 * shared limiter, then one from that address's own limiter, which is created on first use. If a
 * later step fails, it gives back whatever it took. Each successful connect must be paired with a
 * release for the same address.
 */
package unnamed

class ConnectionPool(

	private val selector: SocketSelector,

	connectionsLimit: Int,

	private val addressConnectionsLimit: Int

) {

	private val connectionLimiter = createReleasable(connectionsLimit)

	private val addressConnections = SharedMap<RemoteAddress, Releasable>()

	suspend fun connect(

		address: RemoteAddress,

		configuration: SocketSettings.ClientSettings.() -> Unit

	): ClientSocket {

		connectionLimiter.awaitRelease()

		val permit = try {

			addressConnections.getOrCreate(address, PermitFactory())

		} catch (throwable: Throwable) {

			connectionLimiter.release()

			throw throwable

		}

		try {

			permit.awaitRelease()

		} catch (throwable: Throwable) {

			connectionLimiter.release()

			throw throwable

		}

		return try {

			preparedBuilder(socketBuilderOf(selector)).connector().connect(address, configuration)

		} catch (throwable: Throwable) {

			// The finally returns the global slot even if releasing the address permit throws.
			try {

				permit.release()

			} finally {

				connectionLimiter.release()

			}

			throw throwable

		}

	}

	fun release(address: RemoteAddress) {

		val permit = addressConnections[address]!!

		permit.release()

		connectionLimiter.release()

	}

	private inner class PermitFactory : () -> Releasable {

		override fun invoke(): Releasable {

			return createReleasable(addressConnectionsLimit)

		}

	}

}
