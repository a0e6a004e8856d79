/*
 * Turns the result of a response map into an MtsUserProfile that holds only the phone value as
 * msisdn, and returns a default profile instead of throwing.
 */
package org.nordatra.support.operators.mts.data.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import unnamed.ApiResponse5
import unnamed.MtsUserProfile

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
class MtsUserProfileResponse @JsonCreator constructor(
    delegate: Map<String, Any>,
) : ApiResponse5<MtsUserProfile>(delegate) {

    override fun handleResult(result: Any): MtsUserProfile {
        return try {
            // If the result is not a HashMap, this cast throws ClassCastException, which is caught
            // below, so the caller still gets a default profile.
            val map = result as HashMap<*, *>

            // A missing or null phone key does not throw: it yields a default MtsUserProfile.
            val msisdn = map[PHONE_PARAM]?.toString() ?: return MtsUserProfile()
            MtsUserProfile(msisdn = msisdn)
        } catch (e: Exception) {
            e.printStackTrace()
            MtsUserProfile()
        }
    }

    private companion object {
        const val PHONE_PARAM = "phone"
    }
}
