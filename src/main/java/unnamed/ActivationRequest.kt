package unnamed

import org.koin.java.KoinJavaComponent
import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * Activates a promo code for the signed-in account on the legacy request layer: the answer's
 * status (0: activated) and its data, the offer's name.
 */
class ActivationRequest(private val promoCode: String) {

    @APIMethod(method = "user.activatePromoCode", apiVersion = "2")
    private class Activate(promoCode: String, token: String?) : APIRequest<Any?>(null) {
        init {
            addGETParameter("code", promoCode)
            token?.let { addGETParameter("u", it) }
        }
    }

    fun execute(): ActivationResponse<Any> {
        val token = KoinJavaComponent.get<UserProvider>(UserProvider::class.java).get()?.token
        val result = Activate(promoCode, token).execute()
        return ActivationResponse(result.code, result.result, result.exception)
    }
}
