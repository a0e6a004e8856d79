package unnamed

/** The child being paired in this process, if any; cleared once pairing ends. */
object PairingState {
    @Volatile
    var relationId: String? = null

    fun reset() {
        relationId = null
    }
}
