package org.nordatra.app.partners

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The partner (mobile operator) page offered to a parent with that operator's SIM and phone number. */
interface PartnersApi {

    @GET("/partners/getPopUpUrl?method=partners.getPopUpUrl")
    fun getPopUpUrl(@Query("simOperator") simOperator: String, @Query("phone") phone: String?): Single<PopUpUrlResponse>
}

/** The page's address; none for an operator without a partner page. */
@JsonIgnoreProperties(ignoreUnknown = true)
class PopUpUrlResponse @JsonCreator constructor(@JsonProperty("result") val result: String?)
