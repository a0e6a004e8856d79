/*
 * Builds the payment-methods URL from user and device identity and selects a saved card.
 */
package unnamed

import android.net.Uri

internal class SubscriptionManagementInteractor(
    private val uidProvider: UidProvider,
    private val userProvider: UserProvider,
    private val webPayRepository: WebPayRepository,
) {

    fun buildPaymentMethodsUrl(): String {

        // A missing user yields empty u and userId parameters rather than a failure.
        val userId = userProvider.get()?.id ?: ""
        val deviceUid = uidProvider.getUid()

        val publicId = userProvider.get()?.publicId ?: ""

        return Uri.parse("https://payments.example/payment-methods")
            .buildUpon()
            .appendQueryParameter("u", userId)
            .appendQueryParameter("deviceUid", deviceUid)
            .appendQueryParameter("userId", publicId)
            .build()
            .toString()
    }

    suspend fun getSavedMethod(): PaymentOption.SavedCardPayment {
        val methods = webPayRepository.getSavedMethods()
        // Prefers the card marked default; if no card is, it takes the first, and first() throws
        // NoSuchElementException on an empty list.
        return methods.firstOrNull { it.isDefault } ?: methods.first()
    }

    private companion object
}
