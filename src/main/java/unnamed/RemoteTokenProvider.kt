/*
 * Gets a JWT for an external user id and keeps it in AuthSession, returning any token already
 * stored there instead of registering again. findByExternalId passes registerUser to qjb.v as a
 * lambda. Under a lock, registerUser builds a protobuf register request with the external key and
 * the app's SHA-1, and adds the session role as a parameter. It then runs the HTTP call
 * synchronously, parses the body into a RegisterResponse, checks its code and saves the JWT.
 */
package unnamed

import app.error.BadResponseException
import app.error.InvalidJwtTokenException
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import users.Users

/**
 * Retrieves token from [RegisterService], caches it.
 * Requires network connection!
 */
class RemoteTokenProvider
    (
    private val clientFactory: ApiClientFactory2,
    private val signatureRepository: SignatureRepository,
    private val connectionOptionsProvider: AuthSession) :
    ExternalIdSource {
    // Serializes registration, so a caller waiting on the lock checks the stored token again once
    // the first caller has finished.
    private val lock = Any()
    @Throws(BadResponseException::class, InvalidJwtTokenException::class,
            KeyManagementException::class, NoSuchAlgorithmException::class)
    private fun registerUser(externalId: String): String {
        synchronized(lock) {

            var tracking = getStoredToken()

            if (tracking != null) return tracking

            val request = Users.RegisterRequest.newBuilder()
                    .setExternalUserKey(externalId).setAppInfo(Users.RegisterApp.newBuilder().setAppSha1(signatureRepository.getSha1()).build())
                    .build()

            val requestBody = ProtoRequestBuilder.create(request)
            requestBody.addParameter("role", connectionOptionsProvider.getAuthState().role)

            val httpResponse = clientFactory.createService(RegisterService::class.java,
                    false).newCall(requestBody).execute()
            // The response is closed before throwing, so its connection is released on failure.
            if (!httpResponse.isSuccessful) {
                httpResponse.close()
                throw BadResponseException(httpResponse.code(), httpResponse.message())
            }

            // A missing body is also reported with the HTTP code and message.
            val responseBody = httpResponse.body() ?: throw BadResponseException(httpResponse.code(),
                    httpResponse.message())

            val builder = Users.RegisterResponse.newBuilder()

            // Parses the JSON body into the protobuf builder
            c56.e().a(responseBody.string(), builder)

            val response = builder.build()

            // Any nonzero code is treated as a failure, and no token is saved.
            if (response.code != 0) {
                throw InvalidJwtTokenException(response.code, response.message)
            }

            tracking = builder.token.jwt
            // The token is saved in the session before it is returned, so later calls can reuse
            // it.
            connectionOptionsProvider.setJwtToken(tracking!!)
            return tracking
        }
    }

    override fun findByExternalId(externalId: String): qjb<String> {
        return qjb.v { this.registerUser(externalId) }
    }

    // A null result means no token is stored, so registerUser goes to the network.
    fun getStoredToken(): String? {
        return connectionOptionsProvider.getToken()
    }
}
