package unnamed

/**
 * The MTS user's profile as the MTS profile request answers it: the phone number (msisdn), empty
 * when the answer has none.
 */
data class MtsUserProfile(val msisdn: String = "")
