/*
 * Shows a looked-up phone number on the view, formatted for region RU, only when the lookup
 * succeeded; a failed result changes nothing.
 */
package org.nordatra.app.mobileOperators.kcellPromoConnection.fragments.kcellEnterPhoneFragment

import android.telephony.PhoneNumberUtils

class KcellEnterPhoneAttachCallback(private val view: ContractKcellEnterPhoneFragment.View) : (Result<String?>) -> Unit {
    override fun invoke(result: Result<String?>) {
        result.onSuccess { phoneNumber ->
            if(!(phoneNumber == null || phoneNumber == "null")){
                val phone = PhoneNumberUtils.formatNumber(phoneNumber, "RU")
                view.displayPhone(phone)
            }
        }
    }
}
