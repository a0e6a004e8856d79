/*
 * Fetches a popup URL from the partners API using the user's phone number and the SIM operator
 * code, and yields an empty string when there is no operator or no result.
 */
package org.nordatra.app.partners

import android.content.Context
import android.telephony.TelephonyManager
import io.reactivex.Single
import org.nordatra.auth.ParentUser
import org.nordatra.auth.UserManager

class GetPopUpUrlGateway(
        private val context: Context,
        private val api: PartnersApi,
        private val userManager: UserManager) {

    fun getPopUpUrl(): Single<String> {
        // The cast expects the current user to be a ParentUser and throws otherwise, before any
        // request is made.
        val phone = (userManager.user as ParentUser).phoneNumber
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simOperator = telephonyManager.simOperator
        // When there is no SIM operator, no request is sent.
        return if (simOperator.isEmpty()) {
            Single.just("")
        } else {
            api.getPopUpUrl(telephonyManager.simOperator, phone)
                    .map { it.result ?: "" }
        }
    }
}
