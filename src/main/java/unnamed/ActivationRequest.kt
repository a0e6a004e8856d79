package unnamed

import org.koin.java.KoinJavaComponent
import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * Activates a promo code for the signed-in account on the legacy request layer. code is the
 * server's answer (0: activated); isSuccessful tells whether the request itself went through.
 */
class ActivationRequest(private val promoCode: String) {

    class Result(val code: Int, val isSuccessful: Boolean)

    @APIMethod(method = "user.activatePromoCode", apiVersion = "2")
    private class Activate(promoCode: String, token: String?) : APIRequest<Any?>(null) {
        init {
            addGETParameter("code", promoCode)
            token?.let { addGETParameter("u", it) }
        }
    }

    fun execute(): Result {
        val token = KoinJavaComponent.get<UserProvider>(UserProvider::class.java).get()?.token
        val result = Activate(promoCode, token).execute()
        return Result(result.code, result.exception == null)
    }
}
