/*
 * Fetches voice connections and a voice code with a token from the API, unwrapping each response
 * and mapping it to domain models.
 */
package unnamed

import unnamed.Single

class VoiceHelperRepository(private val api: VoiceHelperApi) : VoiceHelperDataSource {

	override fun fetchConnections(token: String): Single<List<VoiceConnection>> = api.getConnections(token)
		.unwrapAll()
		.map { connections ->
			connections.accounts.map { account ->
				VoiceConnection(
					engine = VoiceEngine.fromType(account.type),
					engineUserId = account.userId
				)
			}
		}

	override fun fetchCode(token: String): Single<VoiceCode> = api.getCode(token)
		.unwrapAll()
		.map { response ->
			VoiceCode(
				code = response.code,
				ttl = response.ttl
			)
		}
}
