package unnamed

/** Whether the personalisation's license page is done (the parent accepted the license). */
fun interface LicenseFinisher {
    fun isFinished(): Boolean
}
