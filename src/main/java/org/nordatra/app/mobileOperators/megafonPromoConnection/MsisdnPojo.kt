/*
 * A Gson model that maps the JSON keys msisdn and sign; only sign can be read from outside.
 */
package org.nordatra.app.mobileOperators.megafonPromoConnection

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MsisdnPojo {
    @SerializedName("msisdn")
    @Expose
    private var msisdn: String? = null

    @SerializedName("sign")
    @Expose
    var sign: String? = null
        private set
}
