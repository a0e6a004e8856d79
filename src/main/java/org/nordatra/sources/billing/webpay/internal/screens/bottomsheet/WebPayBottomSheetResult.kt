package org.nordatra.sources.billing.webpay.internal.screens.bottomsheet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** How the payment page in the bottom sheet ended, for the order [contractId]. */
@Parcelize
class WebPayBottomSheetResult(val result: ResultStatus, val contractId: Int, val data: String?) : Parcelable {
    enum class ResultStatus { SUCCESS, CANCELED, FAILURE }
}
